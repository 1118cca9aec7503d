/*
 * Receives callbacks from the native library loaded at class initialization and applies them to
 * the per-channel state held in JVMatrixActivity.channelMap. ConnectChange marks a channel running
 * or stopped. On disconnects it waits for userDecoderFlag to clear, closes the channel's decoder
 * and posts START_PLAY_FLAG_FAILED to the activity handler. NormalData uses type-8 stream headers
 * to choose between the JVS5 (JVD05) and JVS1 (JVD04) decoders by start code and to open or reopen
 * them when the frame size changes. Later frame packets wait for a key frame, decode into the
 * channel's pixBuffer and post Bitmaps to the handler. Native channels arrive 1-based, while map
 * keys and decoder indices are 0-based.
 */
package android.test;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Message;

import com.draneto.CloudSee.Baby.JVMatrixActivity;
import com.draneto.CloudSee.Baby.JVSChannel;
import com.draneto.CloudSee.Baby.R;
import com.draneto.CloudSee.Baby.common.Log;

import java.util.List;

/**
 * The class holds one shared instance in a public static field. The parameter names of
 * JVC_RegisterCallBack match the instance callback methods declared here.
 */
public class JVSUDT {
	/**
	 * Created eagerly, so getInstance builds a new instance only if some code has set this public
	 * field to null.
	 */
	public static JVSUDT jvsUdtInstance = new JVSUDT();
	
	/**
	 * Nothing in this class fills this list; it is only read and written through the getter and
	 * setter below.
	 */
	public List<String> broadCastData;
	
	public byte[] cardDecodeOutBuffer = new byte[640];

	public static JVSUDT getInstance() 
	{
		if (jvsUdtInstance == null) 
		{
			jvsUdtInstance = new JVSUDT();
		}
		return jvsUdtInstance;
	}

	public static boolean ADD_DEVICE = false;
	public static boolean FIVE_BROADCAST_FLAG = false;
	public static boolean BROADCAST_DEVICELIST_FLAG = false;
	/**
	 * When set to 1, NormalData ignores every packet and only logs, so neither headers nor frames
	 * reach a decoder.
	 */
	public static int PLAY_FLAG = 0;
	
	/**
	 * Built once at class load from the external storage root, with a trailing slash so file names
	 * can be appended directly.
	 */
	public static String pkt_url = Environment.getExternalStorageDirectory()+ "/JVVIDEO/";
	
	public static String PICTURE_SAVE_PATH = Environment.getExternalStorageDirectory()+ "/JVCaptureImg/";
	
	public static boolean IS_BROADCASTING = false;//判断是否广播搜索中
	
	static {
		// Runs on first use of the class; if the library cannot be found, class initialization
		// fails with UnsatisfiedLinkError and none of the native methods below can be called.
		System.loadLibrary("_100");
	}
	
	public static byte[] acFLBuffer = new byte[1024];
	public static int[] disconnect = new int[1];

	// ===== 设备命令型回调函数 ======

	/**
	 * [函数名称] : ConnectChange [功能描述] : 连接状态改变信息回调函数
	 **/
	public void ConnectChange(String pMsg, byte uchType, int localChannel) {

		// main stays null when no channel is mapped for this index, because the whole body sits
		// under the null check below.
		JVMatrixActivity main = null;
		JVSChannel modifyPrimaryChanel = null;
		try {
			// localChannel is 1-based while the map is 0-based, so native channel 1 reads key 0;
			// the same localChannel - 1 index is passed to the decoder close calls.
			modifyPrimaryChanel = JVMatrixActivity.channelMap.get(localChannel - 1);
			if(modifyPrimaryChanel != null){
				Log.e("tags", "走回调" + localChannel);
				main = JVMatrixActivity.getInstance();
				Message msg = null;
				if (uchType == 1) { // 连接成功
					modifyPrimaryChanel.setRun(true);
					modifyPrimaryChanel.setWindowMsg("");
					
						Log.e("tags", "连接成功 localchannel: " + localChannel);
				} else if (uchType == 2) { // 断开连接
					//在接收解码完视频帧前不释放解码器
					//如不进行控制可能还在处理数据时解码器被释放
					modifyPrimaryChanel.setRun(false);
					modifyPrimaryChanel.setWindowMsg(main.getString(R.string.closed));
					while(modifyPrimaryChanel.userDecoderFlag);
					// The decoder family to close is the one NormalData chose from the header's
					// start code: JVS5 when isStandardDeocder is set, JVS1 otherwise.
					if(modifyPrimaryChanel.isStandardDeocder){
						JVS5.JVD05_DecodeClose(localChannel - 1);
						modifyPrimaryChanel.isOpenDecoder = false;
					}
					else{
						JVS1.JVD04_DecodeClose(localChannel - 1);
						modifyPrimaryChanel.isOpenDecoder = false;
					}
					Log.e("tags", "关闭解码器");
					// With decoderFirstTime true, the next header in NormalData takes the
					// plain-open branch instead of close-then-reopen, which matters because the
					// decoder is already closed here.
					modifyPrimaryChanel.decoderFirstTime = true;
					if(main.handler != null){
						msg = main.handler.obtainMessage();
						// START_PLAY_FLAG_FAILED is posted for user disconnect, connection failure,
						// abnormal disconnect and server disconnect, but not for types 5 and 9.
						msg.what = BaseApp.START_PLAY_FLAG_FAILED;
						main.handler.sendMessage(msg);
					}
				
					Log.e("tags", "断开连接成功 :" + localChannel);
					
				} else if (uchType == 3) // 重复连接
				{
						Log.e("tags", "不必要重复连接");
				} else if (uchType == 4) // 连接失败
				{
					// Unlike types 2, 6 and 7, this branch neither waits on userDecoderFlag nor
					// closes a decoder; it only stops the channel and resets decoderFirstTime.
					Log.e("tags", "连接失败" + uchType);
					modifyPrimaryChanel.setRun(false);
					modifyPrimaryChanel.setWindowMsg(main.getString(R.string.connFailed));
					modifyPrimaryChanel.decoderFirstTime = true;
					if(main.handler != null){
						msg = main.handler.obtainMessage();
						msg.what = BaseApp.START_PLAY_FLAG_FAILED;
						main.handler.sendMessage(msg);
					}
				} else if (uchType == 5) // 没有连接
				{
						Log.e("tags", "没有连接" + uchType);
					// Only the running flag changes; decoderFirstTime and the decoder stay as they
					// were, so a later header goes through the close-then-reopen path.
					modifyPrimaryChanel.setRun(false);
				} else if (uchType == 6) // 连接异常断开
				{
					while(modifyPrimaryChanel.userDecoderFlag);
					if(modifyPrimaryChanel.isStandardDeocder){
						JVS5.JVD05_DecodeClose(localChannel - 1);
						modifyPrimaryChanel.isOpenDecoder = false;
					}
					else{
						JVS1.JVD04_DecodeClose(localChannel - 1);
						modifyPrimaryChanel.isOpenDecoder = false;
					}
					
					if(main.handler != null){
						msg = main.handler.obtainMessage();
						msg.what = BaseApp.START_PLAY_FLAG_FAILED;
						main.handler.sendMessage(msg);
					}
					
					Log.e("tags", "连接异常断开" + uchType);
					
					modifyPrimaryChanel.setRun(false);
					modifyPrimaryChanel.decoderFirstTime = true;

				} else if (uchType == 7) // 服务器断开连接
				{
					Log.e("tags", "服务器断开连接");
					while(modifyPrimaryChanel.userDecoderFlag);
					if(modifyPrimaryChanel.isStandardDeocder){
						JVS5.JVD05_DecodeClose(localChannel - 1);
						modifyPrimaryChanel.isOpenDecoder = false;
					}
					else{
						JVS1.JVD04_DecodeClose(localChannel - 1);
						modifyPrimaryChanel.isOpenDecoder = false;
					}
					if (main.handler != null) {
						Message msg1 = main.handler.obtainMessage();
						msg1.what = BaseApp.START_PLAY_FLAG_FAILED;
						main.handler.sendMessage(msg1);
					}

					modifyPrimaryChanel.setRun(false);
					modifyPrimaryChanel.decoderFirstTime = true;
				} else if (uchType == 8) // 断开连接失败
				{
					// Logged only; the channel state and decoder are left as they are.
					Log.e("tags", "disconnecting fail" + uchType);
				} else if (uchType == 9)
				{					
					// Stops the channel without closing the decoder or notifying the handler.
					modifyPrimaryChanel.setRun(false);
				}
			}
			}catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * [函数名称] : NormalData [功能描述] : 普通命令回调函数
	 */
	public void NormalData(final byte uchType, final int nLocalChannel,
			final int nSize, int nWidth, int nHeight, double fframeRate,
			int audioType, int stCode, int is05Version,int devType, byte[] pBuffer,int frameType) {

		// Converts the 1-based native channel to the 0-based key used for channelMap and for every
		// decoder call below.
		final int channelIndex = nLocalChannel - 1;
		if(JVSUDT.PLAY_FLAG == 1){
			Log.e("tags","run here");
		}
		// 返回通道数目命令
		else if (uchType == 8 && pBuffer.length == 4) {
			int OType = pBuffer[0];
			int channelCount = pBuffer[2];

			// Only logs; no connection is started from here.
			if (OType == 5 && channelCount > 0) {
				Log.e("tags", "连接第一通道－－－－－－－－－－－－－－");	
			}
		} else if (uchType != 36 && uchType != 32) {

			try {
				final JVSChannel primaryChannel = JVMatrixActivity.channelMap.get(channelIndex);
			// 不处理大小为0的视频帧
			if (primaryChannel != null && nSize > 0) {
				
				// Types 1, 2 and 3 are frame data handled in the decode branch further down; among
				// the remaining types only 8 has any effect.
				if (uchType != 1 && uchType != 2 && uchType != 3) {
				if (uchType == 8) {
					// Both decoder SDKs are initialized once per process, guarded by
					// BaseApp.isInitDecoder.
					if(!BaseApp.isInitDecoder){
						JVS1.JVD04_InitSDK();
						JVS5.JVD05_InitSDK();
						BaseApp.setInitDecoder(true);
					}
					// 视频数据类型,视频数据包括开始的一些视频参数信息
					if (pBuffer.length >= 8) {
					
					primaryChannel.deviceType = devType;
					
					// The two start codes listed here go to the JVS1 branch (the else below), and
					// every other code goes to the JVS5 path.
					if (stCode != 72570442 && stCode != 156456522) 
					{//使用标准解码器
						// On the JVS5 path, headers with start code 1447690240 or a size above
						// 1280x720 are skipped and leave the decoder untouched. For example, a
						// 1920x1080 header opens nothing.
						if (1447690240 != stCode && nWidth <= 1280 && nHeight <= 720) {
						if(stCode == 173233738)	{						
							
							// The decoder is reopened only when the size differs from the stored
							// bmWidth/bmHeight. For example, a 640x480 stream followed by a
							// 1280x720 header closes and reopens the decoder and raises changeNum
							// by 1, while a repeated 1280x720 header does nothing.
							if(primaryChannel.bmWidth != nWidth || primaryChannel.bmHeight != nHeight){	
								
								// Clearing the wait flag makes the frame branch drop packets again
								// until the next key frame, since the reopened decoder starts
								// fresh.
								primaryChannel.setWaitIFrame(false);
								primaryChannel.setPktWaitIFrame(false);
								primaryChannel.setStandardDeocder(true);
								primaryChannel.bmHeight = nHeight; //记录视频帧高度
								primaryChannel.bmWidth = nWidth;//记录视频帧的宽度
								primaryChannel.setDecodeStartCode(stCode);
								primaryChannel.setBmFrameRate(fframeRate); //记录帧率
								primaryChannel.setBmAudioType(audioType); //记录音频类型
								primaryChannel.is05StartCode = true;
								
								JVMatrixActivity.channelMap.put(channelIndex, primaryChannel); //保存该路视频属性						
								
							// After the first open, the old decoder must finish its current frame
							// and be closed before a decoder with the new size is opened under the
							// same index.
							if (!primaryChannel.decoderFirstTime) { //非第一次解码
								
									while(primaryChannel.userDecoderFlag){ //其他线程还在解码，等待			
										Thread.sleep(10);
									}
										JVS5.JVD05_DecodeClose(channelIndex);					
										JVS5.JVD05_DecodeOpen(channelIndex, primaryChannel.bmWidth,
												primaryChannel.bmHeight);		
										// changeCount restarts at 0 on each reopen, and changeNum
										// counts the reopens since the first open.
										primaryChannel.changeCount = 0;
										primaryChannel.setChangeNum(primaryChannel.getChangeNum() + 1);
										
										primaryChannel.isOpenDecoder = true;//标记解码器已经打开
										
										JVMatrixActivity.channelMap.put(channelIndex, primaryChannel);	
							} else {//第一次解码
								
								Log.e("tags", "first decoder");
								JVS5.JVD05_DecodeOpen(channelIndex, primaryChannel.bmWidth, primaryChannel.bmHeight);
								primaryChannel.isOpenDecoder = true;
								primaryChannel.setDecoderFirstTime(false);
								primaryChannel.setChangeNum(0);
								primaryChannel.setChangeCount(0);

								JVMatrixActivity.channelMap.put(channelIndex, primaryChannel);

							}
						}						
					}
					else{
						Log.e("tags", "width: " + nWidth + " heigth: " + nHeight);
						if(primaryChannel.bmWidth != nWidth || primaryChannel.bmHeight != nHeight){
							primaryChannel.setWaitIFrame(false);
							primaryChannel.setPktWaitIFrame(false);
							primaryChannel.setStandardDeocder(true);
							primaryChannel.bmHeight = nHeight;
							primaryChannel.bmWidth = nWidth;
							primaryChannel.setDecodeStartCode(stCode);
							primaryChannel.setBmFrameRate(fframeRate);
							primaryChannel.setBmAudioType(audioType);
							// For start codes other than 173233738, is05StartCode follows the
							// header's is05Version, where 1 means true.
							if (is05Version == 1) {
								primaryChannel.is05StartCode = true;
							} else {
								primaryChannel.is05StartCode = false;
							}

							JVMatrixActivity.channelMap.put(channelIndex, primaryChannel);

							if (!primaryChannel.decoderFirstTime) { //非第一次解码
								while(primaryChannel.userDecoderFlag){ //其他线程还在解码，等待
									Thread.sleep(10);
								}
								JVS5.JVD05_DecodeClose(channelIndex);
								JVS5.JVD05_DecodeOpen(channelIndex, primaryChannel.bmWidth,
										primaryChannel.bmHeight);
								primaryChannel.changeCount = 0;
								primaryChannel.setChangeNum(primaryChannel.getChangeNum() + 1);
								primaryChannel.isOpenDecoder = true;

								JVMatrixActivity.channelMap.put(channelIndex, primaryChannel);
							} else {//第一次解码
								Log.e("tags", "first decoder width: " + primaryChannel.bmWidth
										+ ", height: " + primaryChannel.bmHeight);
								JVS5.JVD05_DecodeOpen(channelIndex, primaryChannel.bmWidth, primaryChannel.bmHeight);
								primaryChannel.setDecoderFirstTime(false);
								primaryChannel.setChangeNum(0);
								primaryChannel.setChangeCount(0);
								primaryChannel.isOpenDecoder = true;

								JVMatrixActivity.channelMap.put(channelIndex, primaryChannel);
							}
						}
					}
						}
					}
					else{
						// Cleared before the size check so that ConnectChange closes a JVS1
						// decoder for this channel even when the size has not changed.
						primaryChannel.setStandardDeocder(false);
						if (primaryChannel.bmHeight != nHeight || primaryChannel.bmWidth != nWidth) {
							primaryChannel.setWaitIFrame(false);
							primaryChannel.bmHeight = nHeight;
							primaryChannel.bmWidth = nWidth;
							primaryChannel.setDecodeStartCode(stCode);
							primaryChannel.setBmFrameRate(fframeRate);
							primaryChannel.setBmAudioType(audioType);
							primaryChannel.is05StartCode = false;
							if (!primaryChannel.decoderFirstTime) {
								while(primaryChannel.userDecoderFlag){
									Thread.sleep(10);
								}
									JVS1.JVD04_DecodeClose(channelIndex);
									JVS1.JVD04_DecodeOpen(channelIndex, primaryChannel.bmWidth,
											primaryChannel.bmHeight);
									primaryChannel.changeCount = 0;
									primaryChannel.setChangeNum(primaryChannel
											.getChangeNum() + 1);
									primaryChannel.isOpenDecoder = true;
									JVMatrixActivity.channelMap.put(channelIndex,
											primaryChannel);
							} else {
								Log.e("tags", "first decoder");
								JVS1.JVD04_DecodeOpen(channelIndex, primaryChannel.bmWidth, primaryChannel.bmHeight);
								primaryChannel.isOpenDecoder = true;
								primaryChannel.setDecoderFirstTime(false);
								primaryChannel.setChangeNum(0);
								primaryChannel.setChangeCount(0);
							
								JVMatrixActivity.channelMap.put(channelIndex,primaryChannel);
								
							}
						}
					}
					}
				}
				} else if (primaryChannel.isOpenDecoder) { // 关闭解码器不再接收数据
						// The dispatch uses the start code stored from the last header, not this
						// packet's stCode argument.
						if (primaryChannel.getDecodeStartCode() != 72570442 
								&& primaryChannel.getDecodeStartCode() != 156456522) {
						if (primaryChannel.getDecodeStartCode() == 173233738) {
							// isWaitIFrame becomes true only when the first type-1 frame arrives;
							// until then every other frame type returns here without decoding.
							if (!primaryChannel.isWaitIFrame) {

								if (uchType != 1) { 
									primaryChannel.setWaitIFrame(false);
									JVMatrixActivity.channelMap.put(
											channelIndex, primaryChannel);
									Log.e("tags", "等待I关键帧 ");
									//放弃解码
									return;
								}
								Log.e("tags", "等待I关键帧 ok");
								primaryChannel.setWaitIFrame(true);
								JVMatrixActivity.channelMap.put(channelIndex,
										primaryChannel);
								Message msg1 = JVMatrixActivity.getInstance().handler.obtainMessage();
								// START_PLAY_FLAG_SUCCESS tells the UI the first key frame has arrived.
								msg1.what = BaseApp.START_PLAY_FLAG_SUCCESS;
								if (JVMatrixActivity.getInstance().handler != null) {
									JVMatrixActivity.getInstance().handler.sendMessage(msg1);
								}
							}
								
								// This flag is the one that ConnectChange and the header branch
								// spin on before closing this decoder, so it must be cleared right
								// after the call.
								primaryChannel.setUserDecoderFlag(true);
						
								// 解码数据
								int ret = JVS5.JVD05_DecodeOneFrame(
										channelIndex, nSize, pBuffer, 1,
										primaryChannel.pixBuffer.array());
								primaryChannel.setUserDecoderFlag(false);
								// isRunning is false once ConnectChange has stopped the channel,
								// so a frame decoded after that is never displayed.
								if (ret > 0 && primaryChannel.isRunning) {
									
									Bitmap bitmap = BaseApp.parseBitmap(
										channelIndex, primaryChannel.pixBuffer,
											primaryChannel.bmWidth,
											primaryChannel.bmHeight);

									if(null != bitmap && !bitmap.isRecycled()){

										Message msg = JVMatrixActivity.getInstance().handler.obtainMessage();
										msg.obj = bitmap;
										// The handler receives message 200 with the channel index
										// in arg1 and the Bitmap in obj.
										msg.what = 200;
										msg.arg1 = channelIndex;
										JVMatrixActivity.getInstance().handler.sendMessage(msg);
									}
								}
						
							
						} else if (primaryChannel.getDecodeStartCode() == 89347642 
								|| primaryChannel.getDecodeStartCode() == 22238794
								|| primaryChannel.getDecodeStartCode() == 39016010
								|| primaryChannel.getDecodeStartCode() == 89347658
								|| primaryChannel.getDecodeStartCode() == 122902090
								|| primaryChannel.getDecodeStartCode() == 273897034
								|| primaryChannel.getDecodeStartCode() == 290674250
								|| primaryChannel.getDecodeStartCode() == 542332490)
						{

							if (!primaryChannel.isWaitIFrame) {

								if (uchType != 1) {
									primaryChannel.setWaitIFrame(false);
									JVMatrixActivity.channelMap.put(
											channelIndex, primaryChannel);
									Log.e("tags", "等待I关键帧 ");
									//放弃解码
									return;
								}
								primaryChannel.setWaitIFrame(true);
								JVMatrixActivity.channelMap.put(channelIndex,
										primaryChannel);
								Log.e("tags", "等待I关键帧 ok");
								Message msg1 = JVMatrixActivity.getInstance().handler.obtainMessage();
								msg1.what = BaseApp.START_PLAY_FLAG_SUCCESS;//接收到关键帧
								if (JVMatrixActivity.getInstance().handler != null) {
									JVMatrixActivity.getInstance().handler.sendMessage(msg1);
								}
							}

							primaryChannel.setUserDecoderFlag(true);
							
							int ret = JVS5.JVD05_DecodeOneFrame(
									channelIndex,
									nSize,
									pBuffer, 1,
									primaryChannel.pixBuffer.array());
							primaryChannel.setUserDecoderFlag(false);
							if (ret > 0 && primaryChannel.isRunning) {
									
								Bitmap bitmap = BaseApp.parseBitmap(
										channelIndex, primaryChannel.pixBuffer,
											primaryChannel.bmWidth,
											primaryChannel.bmHeight);

								if(null != bitmap && !bitmap.isRecycled()){
									Message msg = JVMatrixActivity.getInstance().handler.obtainMessage();
										msg.obj = bitmap;
										msg.what = 200;
										msg.arg1 = channelIndex;
									JVMatrixActivity.getInstance().handler.sendMessage(msg);
								}
							}
						}
				}
				else {// JVD04
							// The JVS1 path waits on frameType == 1 instead of uchType == 1.
							if (!primaryChannel.isWaitIFrame) {

								if (frameType != 1) { 
									
									primaryChannel.setWaitIFrame(false);
									JVMatrixActivity.channelMap.put(
											channelIndex, primaryChannel);

									Log.e("tags", "等待I关键帧 ");

									return;
								}
								
								primaryChannel.setWaitIFrame(true);
								JVMatrixActivity.channelMap.put(channelIndex,
										primaryChannel);
								Message msg1 = JVMatrixActivity.getInstance().handler.obtainMessage();
								msg1.what = BaseApp.START_PLAY_FLAG_SUCCESS;//接收到关键帧
								if (JVMatrixActivity.getInstance().handler != null) {
									JVMatrixActivity.getInstance().handler.sendMessage(msg1);
								}
								
								Log.e("tags", "等待I关键帧 ok");
							}
						
								primaryChannel.setUserDecoderFlag(true);
								JVMatrixActivity.channelMap.put(channelIndex,
										primaryChannel);
								// 解码数据

								int ret = JVS1.JVD04_DecodeOneFrame(pBuffer,
										primaryChannel.pixBuffer.array(), nSize,
										channelIndex, frameType);
								primaryChannel.setUserDecoderFlag(false);
								JVMatrixActivity.channelMap.put(channelIndex,
										primaryChannel);

								// JVS1 reports success with 0, unlike JVS5's result above 0.
								if (ret == 0&& primaryChannel.isRunning) {
									Bitmap bitmap = BaseApp.parseBitmap(channelIndex,
											primaryChannel.pixBuffer,primaryChannel.bmWidth,
												primaryChannel.bmHeight);
									if(null != bitmap && !bitmap.isRecycled()){
										Message msg = JVMatrixActivity.getInstance().handler.obtainMessage();
										msg.obj = bitmap;
										msg.what = 200;
										msg.arg1 = channelIndex;
										JVMatrixActivity.getInstance().handler.sendMessage(msg);
									}
								}
					}
				}
			}

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * This and the following callbacks have empty bodies, so any chat, buffer-rate, playback,
	 * check, text or download data passed to them is dropped.
	 */
	public void ChatData(int nLocalChannel, byte uchType, byte[] pBuffer,
			int nSize) {

	}

	public void BufRate(int nLocalChannel, byte uchType, byte[] pBuffer,
			int nSize, int nRate) {

	}

	public void PlayData(int nLocalChannel, byte uchType, byte[] pBuffer,
			int nSize, int nWidth, int nHeight, int nTotalFrame,
			double fframeRate, int audioType,int stCode,int frameType){}

	public void CheckResult(int nLocalChannel, byte[] pFile, int nSize) {

	}

	public void TextData(int nLocalChannel, byte uchType, byte[] pBuffer,
			int nSize) {

	}

	public void DownLoad(int nLocalChannel, byte uchType, byte[] pBuffer,
			int nSize, int nFileLen) {

	}

	/**
	 * [函数名称] : m_pfLANSData [功能描述] : 局域网搜索回调函数
	 **/
	public void m_pfLANSData(String DevIP, int nYSTNO, int nCardType,
			int nChannelCount, int nClientPort, int nVariety, boolean bTimeOut) {
	}

	/**
	 * Returns false for null or for fewer than 98 bytes. Otherwise it checks bytes 34, 35 and 36
	 * for the ASCII letters J, F and H.
	 */
	boolean IsFILE_HEADER_EX(byte[] pData, int nSize) 
	{
		if (pData == null) 
		{
			return false;
		}
		if (nSize < 98) 
		{
			return false;
		}

		if (pData[34] == 'J' && pData[35] == 'F' && pData[36] == 'H') 
		{
			return true;
		}
			
		return false;
	}

	public List<String> getBroadCastData() {
		return broadCastData;
	}

	/**
	 * Stores the caller's list reference as given.
	 */
	public void setBroadCastData(List<String> broadCastData) {
		this.broadCastData = broadCastData;
	}

	/**
	 * Takes the callback methods by name as strings; the parameter names match ConnectChange,
	 * ChatData, NormalData and the other callbacks declared above.
	 */
	public static native void JVC_RegisterCallBack(String ConnectChange,
			String ChatData, String NormalData, String BufRate,
			String PlayData, String CheckResult, String TextData,
			String DownLoad, String SearchLanDevice);

	public static native void JVC_ClearBuffer(int channel);

	public static native void JVC_SendData(int chanel, byte cmd, byte[] data,
			int len);

	public static native void JVC_SendAudioData(int chanel, byte cmd,
			byte[] data, int len);

	/**
	 * Shares its parameters with JVC_TCPConnect except the last one, which is a boolean flag here
	 * and an int timeout there.
	 */
	public static native void JVC_Connect(int chanel, int remoteChannel,
			String ip, int port, String username, String password,
			int deviceNumber, String group, boolean localTry, int connectType,
			boolean flag);
	
	public static native void JVC_TCPConnect(int chanel, int remoteChannel,
			String ip, int port, String username, String password,
			int deviceNumber, String group, boolean localTry, int connectType,
			int timeout);

	public static native void JVC_DisConnect(int chanel);

	public static native void JVC_ReleaseSDK();

	public static native boolean JVC_InitSDK(int language);

	public static native boolean JVC_LANSerchDevice(String ip, int deviceID,
			int type, int magic, String pDeviceIP, int nMode);

	public static native boolean JVC_StartLANSerchServer(int cameraID,
			int channelCount);

	public static native void JVC_StopLANSerchServer();

	public static native int JVC_WANGetChannelCount(String ServerIP,
			int ServerPort, int SearchTime);

	public static native void JVC_EnableLog(boolean enable);

	public static native void JVC_SetLanguage(int lanType);

	public static native int JVC_GetHelpYSTNO(byte YSTNO[], int len);

	public static native boolean JVC_EnableHelp(boolean bHelpMode, int nTime);

	public static native boolean JVC_SetHelpYSTNO(byte[] pYSTNO, int nSize);

	public static native boolean JVC_SetDomainName(String ucDomainName,
			String ucServerIP);

	/**
	 * Waits three seconds and then disconnects the given channel. An interrupt during the wait
	 * only prints the trace, and the disconnect still runs.
	 */
	class DisconnThread extends Thread{
		private int localChannel;
		public DisconnThread(int localChannel){
			this.localChannel = localChannel;
		}
		@Override
		public void run() {
			super.run();
			try {
				// Thread.sleep is static, so this pauses the thread running this code, which is
				// this thread when started normally.
				sleep(3000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			JVSUDT.JVC_DisConnect(localChannel);
		}
	}
}
