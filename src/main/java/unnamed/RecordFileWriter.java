/*
 * Writes byte arrays, such as encoded recording data, to a file under mirera/recorder on external
 * storage through a buffered DataOutputStream. Callers pass chunks to writeData, which queues each
 * one and then drains the queue by calling run directly on the calling thread whenever the thread
 * is not alive. close must be called to flush the buffered bytes and release the file.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Queue;

/**
 * 将Recode产生的编码数据写入本地文件
 *
 */
public class RecordFileWriter extends Thread{
	private static final String tag="FileThread";
	@SuppressLint("NewApi")
	private Queue<byte[]> queue=new ArrayDeque<byte[]>(); 
	private boolean running=false;
	private BufferedOutputStream bufferedStream;
	private DataOutputStream dataStream;
	/**
	 * The streams are chained: outputStream is wrapped by bufferedStream, which is wrapped by
	 * dataStream, and writes go through dataStream.
	 */
	private OutputStream outputStream;
	
	
	
	/**
	 * 构造函数  传入文件名
	 * @param fname 文件名
	 */
	public RecordFileWriter(String fname){
		// Files go under mirera/recorder on external storage, and both directories are created if
		// absent.
		String rootPath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/mirera";
		File root=new File(rootPath);
		if(!root.exists()){
			root.mkdirs();
		}
		String recorderPath=root.getPath()+"/recorder";
		File recorder=new File(recorderPath);
		if(!recorder.exists()){
			recorder.mkdirs();
		}
		File f=createFile(recorder.getPath(), fname);
		try {
			// FileOutputStream opens in overwrite mode, so any existing content is replaced. If
			// opening fails, dataStream stays null, and run then discards every queued chunk.
			outputStream=new FileOutputStream(f);
			bufferedStream=new BufferedOutputStream(outputStream);
			dataStream=new DataOutputStream(bufferedStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 创建一个文件
	 * @param path 文件路径
	 * @param fname 文件名
	 * @return 一个文件对象
	 */
	public File createFile(String path,String fname){
		File file=new File(path+"/"+fname);
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}
	
	@Override
	public void run() {
		running=true;
		while((queue.size())>0){
			byte[] data=queue.poll();
			if(dataStream==null){
				continue;
			}
			try {
				dataStream.write(data);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 将音频编码结果写入到文件
	 * @param datas 待写入的字节数组
	 */
	public void writeData(byte[] datas){
		queue.add(datas);
		if(!isAlive()){
			// run executes on the caller's thread here, so the queued chunk is written to the
			// buffer before writeData returns.
			run();
		}
	}
	/**
	 * 结束写入 关闭文件流
	 */
	public void close(){
		running=false;
		if(dataStream!=null){
			try {
				// Closing the outer DataOutputStream flushes the buffer and closes the wrapped
				// streams; an IOException here is ignored.
				dataStream.close();
			} catch (IOException e) {
			}
		}
		
		
	}
	
	

}
