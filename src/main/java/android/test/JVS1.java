package android.test;

public class JVS1 
{
	static
	{
		try
		{
			// If loading fails, the error is swallowed and every native method throws
			// UnsatisfiedLinkError when it is called.
			System.loadLibrary("_01");		
		}
		catch(UnsatisfiedLinkError e)
		{
			
		}
	}
	
	/**
	* 离线解码，初始化.
	*
	*/
	public static native void JVD04_InitSDK(); 
	
	/**
	* 离线解码，反初始化.
	*
	*/
	public static native void JVD04_ReleaseSDK();

	/**
	* 离线解码，打开解码器.
	* @DecodeId 解码器Id
	* @nWidth 图像宽度
	* @nHeight 图像高度
	*/
	public static native void JVD04_DecodeOpen(int DecodeId, int nWidth, int nHeight); 
	
	public static native void JVD04_DecodeClose(int DecoderId); 
	
	/**
	* 离线解码，解码一帧数据
	* @indata 传入的一帧real data。
	* @outdata 解码后的数据
	* @inlen 原始数据长度
	* @arrayLen 数据位数组长度(不用再赋值一个变量)
	*/
	
	public static native int JVD04_DecodeOneFrame(byte indata[] , byte outdata[] , int inlen , int flag, int arrayLen); 
	
	
	
}
