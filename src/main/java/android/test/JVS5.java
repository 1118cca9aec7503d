package android.test;

public class JVS5 
{
	static
	{
		try
		{
			System.loadLibrary("JVD05");		
		}
		catch(UnsatisfiedLinkError e)
		{
			
		}
	}
	
	/**
	* 标准解码，初始化.
	*/
	public static native void JVD05_InitSDK(); 

	/**
	* 标准解码，打开解码器.
	* @DecodeId 解码器Id
	* @nWidth 图像宽度
	* @nHeight 图像高度
	*/
	public static native void JVD05_DecodeOpen(int DecodeId, int nWidth, int nHeight); 
	
	public static native void JVD05_DecodeClose(int DecoderId); 
	
	/**
	* 标准解码，解码一帧数据，返回解码后的数据长度
	* @DecodeId 解码器Id
	* @inlen 原始数据长度
	* @indata 传入的一帧数据
	* @flag 标志
	* @outdata 解码后的数据
	*/
	public static native int JVD05_DecodeOneFrame(int DecodeId, int inlen, byte indata[], int flag, byte outdata[]); 
}
