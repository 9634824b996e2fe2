/*
 * Shows a ride QR code and the card number inside ActivityQrcode. onViewCreated reads the card
 * number from the fragment arguments. showQrcode then pulls the encoded string from the host
 * activity, and createQrcodeBitmap turns it into a black-and-white bitmap for the image view. The
 * refresh button does not redraw in place; it hands the work to the host activity. Nothing is
 * drawn when the host is another activity, has no data, or the data cannot be encoded, so the
 * image view keeps what the layout gave it.
 */
package com.prinolix.qrcode.hubei.chibi.fragment.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.prinolix.qrcode.hubei.chibi.R;
import com.prinolix.qrcode.hubei.chibi.activity.ActivityQrcode;

import java.util.EnumMap;
import java.util.Map;

/**
 * 乘车码显示：用 ActivityQrcode 取到的二维码数据画出二维码，并显示卡号
 */
public class FrgQrcodeshowPrePay extends Fragment {
    /**
     * Edge length in dp, multiplied by screen density before encoding; e.g. 250 dp at density 3.0
     * asks for a 750-pixel code.
     */
    private static final int QRCODE_SIZE_DP = 250;

    /**
     * Bound in onViewCreated, so it is null before the view exists.
     */
    private ImageView iv_qrcode;
    private TextView tv_cardno;
    private Button btn_refresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frg_qrcode_show, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iv_qrcode = view.findViewById(R.id.iv_qrcode);
        tv_cardno = view.findViewById(R.id.tv_qrcode_cardno);
        btn_refresh = view.findViewById(R.id.btn_qrcode_refresh);

        // A missing arguments bundle and a missing CARDNO key both leave the label with an empty
        // number rather than the text null.
        String cardNo = getArguments() == null ? null : getArguments().getString("CARDNO");
        tv_cardno.setText("卡号：" + (cardNo == null ? "" : cardNo));

        // Runs only after the views are bound, because it writes into iv_qrcode.
        showQrcode();

        // 重新获取二维码数据，成功后 ActivityQrcode 会换上新的二维码页面
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is null once the fragment is detached, and null fails instanceof,
                // so a late click does nothing.
                if (getActivity() instanceof ActivityQrcode) {
                    ActivityQrcode activity = (ActivityQrcode) getActivity();
                    activity.showQrPrpgress();
                    activity.requestForQrcode();
                }
            }
        });
    }

    private void showQrcode() {
        // This check also covers a detached fragment, since a null activity fails instanceof.
        if (!(getActivity() instanceof ActivityQrcode)) {
            return;
        }
        String qrdata;
        try {
            qrdata = ((ActivityQrcode) getActivity()).getQrcodedata();
        } catch (RuntimeException e) {
            // No QR data yet (e.g. the fragment was restored before the activity's chain ran);
            // the chain puts a new fragment in place once the data arrives.
            Log.e("YC", "二维码数据不可用", e);
            return;
        }
        if (TextUtils.isEmpty(qrdata)) {
            return;
        }
        // The cast truncates; e.g. density 2.625 gives 656.25, which becomes 656.
        int size = (int) (QRCODE_SIZE_DP * getResources().getDisplayMetrics().density);
        Bitmap bitmap = createQrcodeBitmap(qrdata, size);
        if (bitmap != null) {
            iv_qrcode.setImageBitmap(bitmap);
        }
    }

    /**
     * QRCodeWriter gives a BitMatrix of at least size x size modules; each set module is a black
     * pixel. Returns null when the data cannot be encoded.
     */
    private Bitmap createQrcodeBitmap(String content, int size) {
        // UTF-8 lets non-ASCII content be encoded, and a margin of 1 keeps a one-module quiet zone
        // instead of ZXing's default of 4.
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException | IllegalArgumentException e) {
            Log.e("YC", "二维码生成失败", e);
            return null;
        }
        // The bitmap size is taken from the matrix, not from size, so every module maps to exactly
        // one pixel.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // The array is filled row by row, so pixel (x, y) sits at y * width + x; e.g. with width
        // 750, pixel (3, 2) is at index 1503.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals width because the rows are packed with no padding.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
