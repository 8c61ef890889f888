/*
 * Returns a device id from the SmAntiFraud SDK, storing each non-null id in LocalKVDataStore and
 * using the stored value when the SDK returns null.
 */
package cn.v6.v6library.utils.device

import cn.v6.v6library.utils.LocalKVDataStore
import cn.v6.v6library.utils.LogUtils

import com.ishumei.smantifraud.SmAntiFraud

object ShuMeiSDKManager {

    private const val SP_DEVICEID_SHUMEI = "ShuMeiSDKDeviceId"

    private fun updateShuMeiSDKDeviceId(deviceId:String){
        LocalKVDataStore.put(SP_DEVICEID_SHUMEI, deviceId )
    }
    private fun getShuMeiSDKDeviceId():String{
        // The SDK's own id is the default here, so a missing or non-String stored value yields "".
        return (LocalKVDataStore.get(SP_DEVICEID_SHUMEI,SmAntiFraud.getDeviceId()) as? String) ?: ""
    }

    fun getDeviceId():String{
        var deviceId:String? = SmAntiFraud.getDeviceId()
        if (null==deviceId){
            deviceId = ShuMeiSDKManager.getShuMeiSDKDeviceId()
            LogUtils.wToFile("ShuMeiSDKManager1:null == deviceId;deviceId=="+deviceId)
        }else{
            LogUtils.wToFile("ShuMeiSDKManager2;deviceId=="+deviceId)
            // Ids longer than 89 characters are replaced by a fixed value before being stored and
            // returned.
            if (deviceId.length>89){
                deviceId = "smPassKey"
            }
            ShuMeiSDKManager.updateShuMeiSDKDeviceId(deviceId)
        }
        return deviceId
    }
}
