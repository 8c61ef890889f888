/*
 * Works out the app's channel number and custom channel name, and caches each in a static field
 * once it is non-empty. getChannelNum tries the OpenInstall file first, then HuaweiChannelHook;
 * getCustomName starts at HuaweiChannelHook. Both then read either the stored channel.txt or the
 * Walle channel string in the APK. They choose channel.txt when isUpdatePackage finds that the
 * Walle values match the update values from PackageConfigUtils. Empty or debug results are
 * replaced by the official values from PackageConfigUtils. initChannelConfig saves a package's
 * Walle values to channel.txt as "channel:customName" so that a later incremental package can
 * recover them.
 */
package cn.v6.v6library.utils;

import android.text.TextUtils;

import cn.v6.v6library.ContextHolder;
import cn.v6.v6library.packageconfig.HuaweiChannelHook;
import cn.v6.v6library.packageconfig.PackageConfigUtils;

import com.meituan.android.walle.WalleChannelReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * @Description: 获取渠道号,自定义渠道号等配置信息
 */
public class ChannelUtil {

	private static final String TAG = "ChannelUtil";
	// 官方平台的版本号标识
	private static final String DEBUG_CHANNEL = "66666";

	// 官方平台的自定义渠道标识
	private static final String DEBUG_CUSTOM_NAME = "xiuchang_66666_";
	/**
	 * 新的渠道号配置文件（由渠道号和自定义渠道号组成的字符串）存在手机外储存上面的内容格式为（例子）：10000:xiu
	 * chang_10000_
	 */

	private static final String PATH = "suer";

	/**
	 * 自定义渠道号 由“渠道名”和“游戏的渠道号”组成（例如：xiuchang_10000_）
	 */
	private static String mCustomName;
	/** 渠道号 */
	private static String mChannelNum;

	/**
	 * Caches field 1 of channel.txt. An empty value does not count as cached, so the file is read
	 * again on each call until it yields text.
	 */
	private static String storageCustomName;

	// 存在手机储存上面的渠道号
	private static String storageChannelNum;

	/**
	 * PATH is appended with no separator, so the root path must end with one. The config file is
	 * then <root>suer/channel.txt.
	 */
	private static final String STORAGE_ROOT = FileStoragePathConfig.getPackageRootFilePath() + "";
	// 本地储存的新的渠道号配置文件的目录
	private static final String FOLDER = STORAGE_ROOT + PATH;
	// 本地储存的新的渠道号配置文件全名称，包含目录
	private static final String CHANNEL_CONFIG_NAME = STORAGE_ROOT + PATH + "/channel.txt";

	// 渠道号和自定义渠道号之间的分隔符
	private static final String STORAGE_CHANNEL_DIV_EXPRESSION = ":";

	// 渠道名和游戏渠道号之间的连接符
	private static final String EXTEND_EXPRESSION = "_";

	// 各平台渠道号和自定义信息之间的分隔符
	private static final String WALLE_CHANNEL_DIV_EXPRESSION = "-";

	/**
	 * 增量升级
	 * 
	 * @return true增量; false非增量
	 */
	private static boolean isUpdatePackage() {
		LogUtils.dToFile(TAG, "isUpdatePackage--->PackageConfigUtils.getUpdataChannel()==" + PackageConfigUtils.getUpdataChannel());
		LogUtils.dToFile(TAG, "isUpdatePackage--->getChannelFromWalle()==" + getChannelFromWalle());
		LogUtils.dToFile(TAG, "isUpdatePackage--->PackageConfigUtils.getUpdataCustomName()==" + PackageConfigUtils.getUpdataCustomName());
		LogUtils.dToFile(TAG, "isUpdatePackage--->getCustomNameFromWalle()==" + getCustomNameFromWalle());
		// Both Walle parts must equal the configured update values. For example,
		// "10000-xiuchang_10000" gives "10000" and "xiuchang_10000_". equals is called on the
		// PackageConfigUtils values, so those must not be null.
		return PackageConfigUtils.getUpdataChannel().equals(getChannelFromWalle()) && PackageConfigUtils.getUpdataCustomName().equals(getCustomNameFromWalle());
	}

	/** 从手机本地储存获取渠道号 */
	private static String readChannelNumFromStorage() {
		if (!TextUtils.isEmpty(storageChannelNum)) {
			return storageChannelNum;
		}
		// 本地渠道号配置文件，格式 channelnum:customName
		String channelInfo = getChannelFromStorage();
		// Index 0 of "10000:xiuchang_10000_" gives "10000".
		storageChannelNum = getValidValue(channelInfo, STORAGE_CHANNEL_DIV_EXPRESSION, 0);
		return storageChannelNum;
	}

	/**
	 * Returns only the first line of channel.txt, or "" if the file is missing or a read fails.
	 * For an empty file readLine gives null, which getValidValue treats as empty.
	 */
	private static String getChannelFromStorage() {
		File file = new File(CHANNEL_CONFIG_NAME);
		LogUtils.dToFile(TAG, "getChannelFromStorage--->CHANNEL_CONFIG_NAME==" + CHANNEL_CONFIG_NAME);
		if (!file.exists()) {
			return "";
		}
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(file));
			return br.readLine();
		} catch (FileNotFoundException e) {
			return "";
		} catch (IOException e) {
			return "";
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 根据指定的表达式简析字符串，并返回指定下标的值
	 * 
	 * @param value
	 *            待简析的字符串
	 * @param expression
	 *            表达式
	 * @param index
	 *            需要返回的索引值
	 * @return <p>
	 *         如果value值为null 或者expression不在value的值里面或者以index<0的值去简析则返回空值（""）；否则返回指定下标的值；
	 *         </p>
	 */
	private static String getValidValue(String value, String expression, int index) {
		// split takes a regex; ":" and "-" are literal there. At least two non-empty leading parts
		// are needed: "10000-" splits to one part (the trailing empty part is dropped) and gives
		// "". A string without the separator also gives "".
		if (!TextUtils.isEmpty(value) && value.contains(expression)) {
			String[] data = value.split(expression);
			if (data.length > 1 && index >= 0) {
				return data[index];
			}
		}

		return "";
	}

	// 从手机本地储存获取自定义渠道信息
	private static String readCustomNameFromStorage() {
		if (!TextUtils.isEmpty(storageCustomName)) {
			return storageCustomName;
		}
		// 本地渠道号配置文件，格式 channelnum:customName
		String channelInfo = getChannelFromStorage();
		// Index 1 of "10000:xiuchang_10000_" gives "xiuchang_10000_".
		storageCustomName = getValidValue(channelInfo, STORAGE_CHANNEL_DIV_EXPRESSION, 1);
		return storageCustomName;
	}

	// 保存新的渠道号信息到手机本地，格式：channelnum:customname
	private static void saveChannelInfoToStorage(String channelInfo) {
		try {
			LogUtils.dToFile(TAG, "saveChannelInfoToStorage--->FOLDER==" + FOLDER);
			LogUtils.dToFile(TAG, "saveChannelInfoToStorage--->CHANNEL_CONFIG_NAME==" + CHANNEL_CONFIG_NAME);
			File f = new File(FOLDER);
			File ff = new File(CHANNEL_CONFIG_NAME);
			if (!f.exists()) {
				// The folder must exist before FileOutputStream opens the file, or the open fails.
				// Any existing content is replaced.
				f.mkdirs();
			}
			FileOutputStream fout = new FileOutputStream(ff);
			OutputStreamWriter writer = new OutputStreamWriter(fout);
			writer.write(channelInfo);
			// Closing the writer flushes its buffered characters; without it the file can be left
			// empty. Errors are only printed.
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/** 获取自定义渠道号 */
	public static String getCustomName() {
		// Only a non-empty value is reused, so a result that stays empty is worked out again on
		// every call.
		if (!TextUtils.isEmpty(mCustomName)) {
			return mCustomName;
		}
		// 华为渠道
		mCustomName = HuaweiChannelHook.getCustomName();
		if (!TextUtils.isEmpty(mCustomName)) {
			return mCustomName;
		}

		LogUtils.e("channel", "不是HUAWEI 投放渠道");
		// An incremental package's Walle data holds the update markers, so the values saved by an
		// earlier non-update install are used instead.
		if (isUpdatePackage()) {
			// 增量更新渠道号
			mCustomName = readCustomNameFromStorage();
		} else {
			// 正常流程
			mCustomName = getCustomNameFromWalle();
		}
		// 异常处理
		if (TextUtils.isEmpty(mCustomName) || DEBUG_CUSTOM_NAME.equals(mCustomName)) {
			// An empty result, or the debug custom name, falls back to the official custom name.
			mCustomName = PackageConfigUtils.getOfficialCustomName();
		}

		return mCustomName;
	}

	/** 获取渠道号 取不到值则取默认的文件里面的值 在此不用考虑如何处理 */
	public static String getChannelNum() {
		try {

			if (!TextUtils.isEmpty(mChannelNum)) {
				return mChannelNum;
			}

			// 从OpenInstall获取渠道号
			mChannelNum = readOIChannel();
			LogUtils.dToFile(TAG, "getChannelNum, readOIChannel : " + mChannelNum);
			if (!TextUtils.isEmpty(mChannelNum)) {
				return mChannelNum;
			}

			// 华为渠道
			mChannelNum = HuaweiChannelHook.getChannel();
			LogUtils.dToFile(TAG, "getChannelNum, HuaweiChannelHook : " + mChannelNum);
			if (!TextUtils.isEmpty(mChannelNum)) {
				return mChannelNum;
			}
			LogUtils.e("channel", "不是HUAWEI 投放渠道");
			if (isUpdatePackage()) {
				// 增量渠道号更新渠道号
				mChannelNum = readChannelNumFromStorage();
				LogUtils.dToFile(TAG, "getChannelNum, readChannelNumFromStorage : " + mChannelNum);
			} else {
				// 正常流程
				mChannelNum = getChannelFromWalle();
				LogUtils.dToFile(TAG, "getChannelNum, getChannelFromWalle : " + mChannelNum);
			}
			// 处理渠道号为空 或者渠道号为66666情况
			if (TextUtils.isEmpty(mChannelNum) || DEBUG_CHANNEL.equals(mChannelNum)) {
				mChannelNum = PackageConfigUtils.getOfficialChannel();
				LogUtils.dToFile(TAG, "getChannelNum, getOfficialChannel : " + mChannelNum);
			}
		} catch (Exception e) {
			LogUtils.dToFile(TAG, "getChannelNum, Exception : " + mChannelNum);
			// "emptyChannel" is returned without being cached. mChannelNum keeps whatever was
			// assigned before the exception, and the next call returns it if it is non-empty.
			return "emptyChannel";
		}
		return mChannelNum;
	}

	/**
	 * 获取和更新最新渠道
	 * 
	 * @return true更新 false不更新
	 */
	public static boolean initChannelConfig() {
		// Returns true only when new values were written to channel.txt; an incremental package
		// never writes.
		boolean isUpdatePackage = isUpdatePackage();
		LogUtils.dToFile(TAG, "initChannelConfig--->isUpdatePackage==" + isUpdatePackage);
		// 判断是否为增量更新
		if (isUpdatePackage) {
			// 是增量更新
			return false;
		} else {
			// 非增量更新 重新获取渠道信息，并缓存在内存里
			String channelNum = getChannelFromWalle();
			String customName = getCustomNameFromWalle();

			// These reads also fill the static storage caches. The save below does not refresh
			// those caches.
			String storageChannelNum = readChannelNumFromStorage();
			String storageCustomName = readCustomNameFromStorage();
			LogUtils.dToFile(TAG, "initChannelConfig--->channelNum==" + channelNum);
			LogUtils.dToFile(TAG, "initChannelConfig--->customName==" + customName);
			LogUtils.dToFile(TAG, "initChannelConfig--->storageChannelNum==" + storageChannelNum);
			LogUtils.dToFile(TAG, "initChannelConfig--->storageCustomName==" + storageCustomName);
			// 判断是否是全量全新安装
			if (channelNum.equals(storageChannelNum) && customName.equals(storageCustomName)) {
				return false;
			} else {
				// 全量全新安装 覆盖存储本地渠道文件
				if (!TextUtils.isEmpty(channelNum) && !TextUtils.isEmpty(customName)) {
					saveChannelInfoToStorage(new StringBuffer(channelNum).append(STORAGE_CHANNEL_DIV_EXPRESSION).append(customName).toString());
					return true;
				} else {
					return false;
				}
			}
		}
	}

	// 从渠道插件获取获取渠道号
	public static String getChannelFromWalle() {
		return getWalleData(0);
	}

	// 从渠道插件获取自定义渠道 xiuchang_10000_
	private static String getCustomNameFromWalle() {
		// "_" is appended only to a non-empty part: "xiuchang_10000" becomes "xiuchang_10000_".
		String customName = getWalleData(1);
		if (!TextUtils.isEmpty(customName)) {
			return customName + EXTEND_EXPRESSION;
		}
		return customName;
	}

	/**
	 * 
	 * @param index
	 *            取值索引
	 */
	private static String getWalleData(int index) {
		// The Context must already be set in ContextHolder. The raw string is split on "-" into
		// channel and custom part.
		String channel = WalleChannelReader.getChannel(ContextHolder.getContext());
		LogUtils.wToFile(TAG, "getWalleData()-WalleChannelReader.getChannel()--" + "channel : " + channel);
		return getValidValue(channel, WALLE_CHANNEL_DIV_EXPRESSION, index);
	}

	public static boolean isVivo() {
		return "9265".equals(getChannelNum());
	}

	/**
	 * Checks the channel from getChannelNum against two numbers, so every fallback in
	 * getChannelNum applies here.
	 */
	public static boolean isVivoChannel() {
		return isVivo() || "9405".equals(getChannelNum());
	}

	/**
	 * 是否为开发测试的特殊渠道号
	 */
	public static boolean isDevChannel() {
		// Uses the raw Walle channel, so the OpenInstall, Huawei and official fallbacks do not
		// change this result.
		String channnelNum = getChannelFromWalle();
		LogUtils.dToFile(TAG, "isDevChannel getChannelFromWalle channelNum: " + channnelNum);
		return "66666".equals(channnelNum)  || "9339".equals(channnelNum) ||"9444".equals(channnelNum);
	}

	private void updateChannelNum(String channelNum){
		LogUtils.eToFile("OpenInstall", "channleUtils 更新渠道号----");
		if(TextUtils.isEmpty(channelNum)){
			return ;
		}
		mChannelNum = channelNum;
		LogUtils.eToFile("OpenInstall", "更新的渠道号为 mChannelNum = "+mChannelNum);
	}

	/**
	 * 获取OpenInstall注册的渠道号
	 */
	private static String readOIChannel() {
		if(ContextHolder.getContext() == null){
			return null;
		}
		// getExternalFilesDir can return null when external storage is unavailable.
		File dataDir = ContextHolder.getContext().getExternalFilesDir(null);
		if(dataDir == null){
			return null;
		}
		FileReader fr = null;
		char[]tempchars;
		try{
			String fileName = "/" + "oi_channel.txt";
			File file = new File(dataDir, fileName);
			if (file.exists()){
				fr = new FileReader(dataDir.toString()+fileName);
				tempchars = new char[10];
				int charread = 0;
				// A single read of at most 10 characters, then trimmed: "12345\n" gives "12345".
				// Longer content is cut at 10 characters.
				charread = fr.read(tempchars);
				if(charread >0){
					return new String(tempchars, 0, charread).trim();
				}
			}else{
				return null;
			}
		}catch (FileNotFoundException e){
			e.printStackTrace();
		}catch (IOException e){
			e.printStackTrace();
		}finally{
			if(fr != null){
				try{
					fr.close();
				}catch (IOException o){
					o.printStackTrace();
				}
			}
		}
		// A missing file, an empty file or a read error gives null, which getChannelNum treats as
		// absent through TextUtils.isEmpty.
		return null;
	}
}
