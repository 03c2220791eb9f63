package app.storage

import android.content.Context
import com.obrevo.storage.StorageProtol
import com.obrevo.utils.WLCGTAGUtils
import com.obrevo.utils.log.WLLog

abstract class BaseStorage(val name: String) : StorageProtol {

    @Volatile
    var initialized = false
    var logTag: String = WLCGTAGUtils.buildStorageLogTAG("")


    override fun init(context: Context) {
        if (!initialized) {
            // Locks on the class, so instances of one subclass initialize one at a time. The flag
            // is set after onInit, so no caller goes on before the store is ready.
            synchronized(javaClass) {
                if (!initialized) {
                    WLLog.d(logTag, "$name init")
                    onInit(context)
                    initialized = true
                }
            }
        } else {
            WLLog.w(logTag, "$name has initialed")
        }
    }

    abstract fun onInit(context: Context)

}
