/*
 * Keeps a guide-status flag and a string of guide parameters in one private SharedPreferences
 * file. The file is opened once in the constructor, and all methods share one editor. Parameters
 * pass through DataEncrypt.encode before storage and DataEncrypt.decode on read. The status reads
 * as true only once a non-empty parameter string is also stored. Each write commits synchronously
 * and returns its success flag.
 */
package com.prinolix.qrcode.hubei.chibi.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SharePreferenceGuide {
    private static final String SHAREDATA = "com.currency.gydz.sharedate_guide03865360CBX";
    private static final String KEY_GUIDESTATUS = "com.currency.gydz.guidestatus03865360CBX";
    private static final String KEY_PARAMINFOS = "com.currency.gydz.guideparaminfos03865360CBX";
    private SharedPreferences mShare = null;
    private SharedPreferences.Editor mEditor = null;
    private Context context;

    /**
     * Fails at once on a null context, since the preferences and DataEncrypt both need it; the
     * editor made here is reused by every later write.
     */
    public SharePreferenceGuide(Context context) {
        if(context==null) throw new NullPointerException("context cannot be null!");
        this.context=context;
        mShare = context.getSharedPreferences(SHAREDATA, Context.MODE_PRIVATE);
        mEditor = mShare.edit();
    }

    public boolean saveGuideStatus(boolean status) throws NullPointerException {
        if(mShare==null) throw new NullPointerException("sharepreference error");
        if(mEditor==null) throw new NullPointerException("must have a SharePreferenceLogin instance first");
        mEditor.putBoolean(KEY_GUIDESTATUS, status);
        return mEditor.commit();
    }

    /**
     * Checks the stored, still-encoded parameter string first: with none saved, as after clear(),
     * this returns false even if the saved status is true.
     */
    public boolean getGuideStatus()throws NullPointerException{
        if(mShare==null) throw new NullPointerException("sharepreference error");
        if(mEditor==null) throw new NullPointerException("must have a SharePreferenceLogin instance first");
        String info= mShare.getString(KEY_PARAMINFOS,"");
        if(TextUtils.isEmpty(info)){
            return false;
        }else {
            return mShare.getBoolean(KEY_GUIDESTATUS,false);
        }
    }

    /**
     * Removes both keys from this preferences file in one commit.
     */
    public boolean clear()throws NullPointerException{
        if(mShare==null) throw new NullPointerException("sharepreference error");
        if(mEditor==null) throw new NullPointerException("must have a SharePreferenceLogin instance first");
        mEditor.clear();
        return mEditor.commit();
    }

    public boolean saveGuideParamInfos(String paramInfos)throws NullPointerException{
        if(mShare==null) throw new NullPointerException("sharepreference error");
        if(mEditor==null) throw new NullPointerException("must have a SharePreferenceLogin instance first");
        mEditor.putString(KEY_PARAMINFOS, DataEncrypt.encode(context,paramInfos));
        return mEditor.commit();
    }

    public String getGuideParamInfos()throws NullPointerException{
        if(mShare==null) throw new NullPointerException("sharepreference error");
        if(mEditor==null) throw new NullPointerException("must have a SharePreferenceLogin instance first");
        // A missing key yields an empty string, which is still passed to decode.
        return DataEncrypt.decode(context,mShare.getString(KEY_PARAMINFOS,""));
    }

}
