/*
 * Captures the generic type List<ShareBean> as a Gson TypeToken subclass. Gson reads the list type
 * from the superclass type argument, which a plain List.class cannot carry.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.bean.ShareBean;

import java.util.List;

public class ShareBeanListTask extends TypeToken<List<ShareBean>>
{
	final Data data;

	public ShareBeanListTask(final Data data)
	{
		super();
		this.data = data;
	}
}
