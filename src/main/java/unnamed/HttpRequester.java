package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs the recharge screens' requests on a worker thread and hands the results back on the main
 * thread: the recharge config to a ConfigCallback, other replies to the context when it is an
 * HttpCallback.
 */
public class HttpRequester {

	public interface HttpCallback {
		/**
		 * The reply, or null when the request failed.
		 */
		void onHttpResult(HttpResult result);
	}

	public interface ConfigCallback {
		/**
		 * The parsed config, or null when it could not be loaded.
		 */
		void onConfigLoaded(CardConfig config);
	}

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public HttpRequester(Context context) {
		this.context = context;
	}

	/**
	 * Loads and parses the recharge config XML at url.
	 */
	public void getConfig(String url, ConfigCallback callback) {
		new RequestThread(url, null, callback).start();
	}

	/**
	 * Sends a GET whose reply goes to the context's onHttpResult.
	 */
	public void getAsync(String url) {
		new RequestThread(url, "", null).start();
	}

	/**
	 * Sends a GET for a payment order; the result carries tag as its value.
	 */
	public void loadPayUrl(String url, String tag) {
		new RequestThread(url, tag, null).start();
	}

	class RequestThread extends Thread {
		private final String url;
		private final String tag;
		private final ConfigCallback callback;

		RequestThread(String url, String tag, ConfigCallback callback) {
			this.url = url;
			this.tag = tag;
			this.callback = callback;
		}

		@Override
		public void run() {
			HttpResult result = new HttpUtils().doGet(url, tag);
			if (result.statusCode != 0) {
				result = null;
			}
			if (callback != null) {
				CardConfig config = result == null ? null : DeviceUtils.parsePlaylistXml(result.body);
				handler.post(new ResultRunnable(null, config));
			} else {
				handler.post(new ResultRunnable(result, null));
			}
		}

		class ResultRunnable implements Runnable {
			private final HttpResult result;
			private final CardConfig config;

			ResultRunnable(HttpResult result, CardConfig config) {
				this.result = result;
				this.config = config;
			}

			@Override
			public void run() {
				if (callback != null) {
					callback.onConfigLoaded(config);
				} else if (context instanceof HttpCallback) {
					((HttpCallback) context).onHttpResult(result);
				}
			}
		}
	}
}
