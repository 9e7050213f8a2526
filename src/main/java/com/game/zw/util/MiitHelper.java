/*
 * Wraps the device-identifier SDK. getDeviceIds starts it through MdidSdkHelper.InitSdk with this
 * object as listener, and the identifiers arrive later in OnSupport rather than in the returned
 * code, which is only logged. OnSupport reads OAID, VAID and AAID, passes a non-empty OAID to
 * OaidUpdater and a multi-line summary to AppIdsUpdater. Each constructor sets just one of the two
 * callbacks, so an instance notifies one kind of listener.
 */
package com.game.zw.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class MiitHelper implements IIdentifierListener {

    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String ids);
    }
    public interface OaidUpdater{
        void IdReceived(@NonNull String oaid);
    }

    private AppIdsUpdater idsUpdater;
    private OaidUpdater oaidUpdater;

    public MiitHelper(AppIdsUpdater listener) {
        idsUpdater = listener;
    }

    public MiitHelper(OaidUpdater updater){
        oaidUpdater=updater;
    }

    public void getDeviceIds(Context cxt) {
        try {
            // The SDK's result code is only logged; exceptions from starting the SDK are printed
            // and swallowed.
            int result = CallFromReflect(cxt);
            Log.d(getClass().getSimpleName(), "return value: " + String.valueOf(result));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    private int DirectCall(Context cxt) {
        MdidSdk sdk = new MdidSdk();
        return sdk.InitSdk(cxt, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // With no supplier, neither listener hears anything.
        if (supplier == null) {
            return;
        }
        try {
            String oaid = supplier.getOAID();
            String vaid = supplier.getVAID();
            String aaid = supplier.getAAID();
            StringBuilder builder = new StringBuilder();
            builder.append("support: ").append(isSupport ? "true" : "false").append("\n");
            builder.append("OAID: ").append(oaid).append("\n");
            builder.append("VAID: ").append(vaid).append("\n");
            builder.append("AAID: ").append(aaid).append("\n");
            String idstext = builder.toString();
            // A null or empty OAID is not forwarded, but the summary is still sent, with a null id
            // appearing as the text "null".
            if(oaid!=null&&!"".equals(oaid)){
                Log.e("MiitHelper","oaid == "+oaid);
                if (oaidUpdater!=null){
                    oaidUpdater.IdReceived(oaid);
                }
            }
            if (idsUpdater != null) {
                idsUpdater.OnIdsAvalid(idstext);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
