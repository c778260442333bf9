/*
 * Collects a sticker name and a creator name for images passed in through the
 * "selected_image_uris" extra, then uploads them in two chained requests. The submit button checks
 * both fields and the network, shows a waiting dialog and calls uploadSticker, which sends the
 * image files as multipart parts. Its success hands the returned file infos to
 * uploadStickerConfig, which posts one JSON record per sticker. Every outcome goes to
 * showUploadResultDialog, which closes the waiting dialog and shows a result; only a success then
 * returns to the store. The two Call fields hold the requests in flight so that cancelRequest can
 * stop them from the waiting dialog's negative button or from onDestroy.
 */
package com.bralerix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import analytics.AnalyticsEvent;

import com.bralerix.model.Sticker2;
import com.bralerix.model.app.ResultData;
import com.bralerix.request.RequestManager;
import com.bralerix.ui.dialogfragment.BasicDialogFragment;
import com.bralerix.ui.dialogfragment.Sticker2NofitifyDialogFragment;
import com.bralerix.ui.dialogfragment.Sticker2NotifyDialogAttrFragment;
import com.bralerix.ui.dialogfragment.Sticker2UploadingStickerDialogFragment;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import helper.DialogHelper;

import util.system.DeviceUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the button callback of the waiting dialog, whose negative button cancels the upload.
 */
public class Sticker2UploadStickerActivity extends ToolBarActivity implements BasicDialogFragment
        .ButtonCallback {

    /**
     * An upload failure counts as over size only when the exception text contains both of these
     * fragments, compared without regard to case.
     */
    private static final String SERVER_OVER_SIZE_ERROR_MATCH_STRING_1 =
            "java.io.IOException: javax.net.ssl.SSLException:";
    private static final String SERVER_OVER_SIZE_ERROR_MATCH_STRING_2 =
            "I/O error during system call, Broken pipe";

    private ArrayList<String> mStickerUris = new ArrayList<>();
    private AppCompatEditText mStickerName;
    private AppCompatEditText mCreatorName;

    /**
     * Kept so that a second result cannot open another notify dialog while one is showing; it is
     * cleared after a successful auto-dismiss.
     */
    private Sticker2NofitifyDialogFragment mNofitifyDialogfg;
    private Sticker2UploadingStickerDialogFragment mUploadingDialogFg;

    private Call<ResultData<Sticker2.UploadStickers>> mUploadStickersCall;
    private Call<ResultData<Sticker2.UploadStickersConfig>> mUploadStickersConfigCall;

    /**
     * None is used when there is no network at submit time; it shows the network-error message
     * with no reason attached.
     */
    private enum UploadResult {
        None,
        Successful,
        ErrInternetError,
        ErrOverSize,
        ErrTimeout,
        ErrOther
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_sticker2_store_upload_stickers;
    }

    @Override
    public String getPageName() {
        return "Sticker2StoreUploadStickers";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list replaces the empty default; when the extra is missing or empty, the activity
        // finishes.
        mStickerUris = getIntent().getStringArrayListExtra("selected_image_uris");
        if (mStickerUris == null || mStickerUris.size() == 0) {
            this.finish();
        }
        setViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Stops any request still in flight before the screen goes away.
        cancelRequest();
        super.onDestroy();
    }

    private void setViews() {
        AppCompatTextView stickerNameCount = (AppCompatTextView) findViewById(R.id.sticker_name_count);
        AppCompatTextView creatorNameCount = (AppCompatTextView) findViewById(R.id.creator_name_count);
        // Limits are 25 characters for the sticker name and 15 for the creator name, shown as
        // "(0/25)" and "(0/15)" before any typing.
        updateTextCount(stickerNameCount, 0, 25);
        updateTextCount(creatorNameCount, 0, 15);

        // drops typed spaces and line breaks
        InputFilter filter = new InputFilter() {
            // Rejects input only when the inserted chunk is exactly one space or one newline; a
            // paste such as "a b" passes unchanged, because returning null keeps the source.
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.toString().equals(" ") || source.toString()
                        .contentEquals("\n")) {
                    return "";
                }
                return null;
            }
        };
        mStickerName = (AppCompatEditText) findViewById(R.id.sticker_name);
        mStickerName.setFilters(new InputFilter[]{filter});
        mStickerName.addTextChangedListener(new CountTextWatcher(mStickerName, stickerNameCount, 25));

        mCreatorName = (AppCompatEditText) findViewById(R.id.creator_name);
        mCreatorName.setFilters(new InputFilter[]{filter});
        mCreatorName.addTextChangedListener(new CountTextWatcher(mCreatorName, creatorNameCount, 15));

        AppCompatButton submitBt = (AppCompatButton) findViewById(R.id.submit);
        submitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty fields make the click do nothing, with no message shown.
                if (TextUtils.isEmpty(mStickerName.getText())
                        || TextUtils.isEmpty(mCreatorName.getText())) {
                    return;
                }

                // When offline, the result dialog is shown directly and no request is made.
                if (!DeviceUtils.isNetworkConnected(Sticker2UploadStickerActivity.this)) {
                    showUploadResultDialog(UploadResult.None);
                    return;
                }

                // The waiting dialog is shown before the request starts, so the result handler can
                // dismiss it.
                mUploadingDialogFg = Sticker2UploadingStickerDialogFragment.newInstance();
                mUploadingDialogFg.setButtonCallBack(Sticker2UploadStickerActivity.this);
                DialogHelper.showDialog(getSupportFragmentManager(),
                        mUploadingDialogFg,
                        "sticker2_upload_sticker_waiting_dialog_fragment");
                uploadSticker();
            }
        });
    }

    private void updateTextCount(AppCompatTextView appCompatTextView, int length, int maxLength) {
        // For example, a length of 7 with a limit of 25 gives "(7/25)".
        String count = "(" + length + "/" + maxLength + ")";
        appCompatTextView.setText(count);
    }

    /**
     * Closes the waiting dialog first, then picks the icon and text: success gets the success
     * pair, ErrOverSize gets the over-size text, and every other error, including None, gets the
     * network-error text with the error icon. A reason key is added only for the four error kinds.
     * Any exception raised while showing the dialog is swallowed.
     */
    private void showUploadResultDialog(UploadResult uploadResult) {
        try {
            if (mUploadingDialogFg != null) {
                mUploadingDialogFg.dismiss();
                mUploadingDialogFg = null;
            }

            // If a result dialog is already on screen, later results are dropped, so the first
            // outcome reported wins.
            if (mNofitifyDialogfg != null && mNofitifyDialogfg.getDialog() != null && mNofitifyDialogfg
                    .getDialog().isShowing()) {
                return;
            }

            int resid = -1;
            int string = -1;
            if (uploadResult == UploadResult.Successful) {
                resid = R.drawable.sticker_2_shop_add_sucessful;
                string = R.string.sticker2_store_submit_successful;
            } else {
                AnalyticsEvent.AnalyticsEventBuilder builder = AnalyticsEvent.newBuilder();
                if (uploadResult == UploadResult.ErrOverSize) {
                    builder.put("reason", "over_size");
                    string = R.string.sticker2_store_over_size_error;
                } else {
                    if (uploadResult == UploadResult.ErrInternetError) {
                        builder.put("reason", "internet_error");
                    } else if (uploadResult == UploadResult.ErrTimeout) {
                        builder.put("reason", "timeout");
                    } else if (uploadResult == UploadResult.ErrOther) {
                        builder.put("reason", "other");
                    }
                    string = R.string.sticker2_store_internet_error;
                }
                resid = R.drawable.sticker_2_shop_error;
            }
            mNofitifyDialogfg = Sticker2NotifyDialogAttrFragment.newInstance();
            mNofitifyDialogfg.setCustomIconRes(resid);
            mNofitifyDialogfg.setmCustomStringRes(string);
            final UploadResult finalUploadResult = uploadResult;
            mNofitifyDialogfg.setAutoDismissCallBack(new BasicDialogFragment.AutoDismissCallback() {
                @Override
                public void onAutoDismiss() {
                    // Only a success leaves the screen; after an error the form stays in place for
                    // another try.
                    if (finalUploadResult != UploadResult.Successful) {
                        return;
                    }
                    mNofitifyDialogfg = null;
                    backToSticker2Store();
                }
            });
            DialogHelper.showDialog(getSupportFragmentManager(),
                    mNofitifyDialogfg,
                    "notify_dialog_attr_fragment");
        } catch (Exception e) {
        }
    }

    private void backToSticker2Store() {
        // Reached only from the success auto-dismiss, and gives a fresh store screen.
        Intent intent = new Intent(this, Sticker2StoreOptimizedActivity.class);
        // use this flags to finish other activities on the stack
        intent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onClickPositiveButton() {

    }

    @Override
    public void onClickNegativeButton() {
        cancelRequest();

        if (mUploadingDialogFg != null) {
            mUploadingDialogFg.dismiss();
            mUploadingDialogFg = null;
        }
    }

    private void cancelRequest() {
        // A call is cancelled only if it was started and is not already cancelled; both fields are
        // nulled at the end either way, so a later call, such as onDestroy after the negative
        // button, finds nothing to cancel.
        if (mUploadStickersCall != null && mUploadStickersCall.isExecuted() && !mUploadStickersCall
                .isCanceled()) {
            mUploadStickersCall.cancel();
            mUploadStickersCall = null;
        }

        if (mUploadStickersConfigCall != null && mUploadStickersConfigCall.isExecuted() &&
                !mUploadStickersConfigCall.isCanceled()) {
            mUploadStickersConfigCall.cancel();
        }

        mUploadStickersCall = null;
        mUploadStickersConfigCall = null;
    }

    private void uploadSticker() {
        // Each path becomes one "pics" form part whose file name is the path's base name without
        // its extension and whose body is the file itself.
        List<MultipartBody.Part> parts = new ArrayList<MultipartBody.Part>();
        for (String imagePath : mStickerUris) {
            String stickerName = getFileName(imagePath);
            File file = new File(imagePath);
            MultipartBody.Part stickerPart = MultipartBody.Part
                    .createFormData("pics", stickerName,
                            RequestBody.create(MediaType.parse("multipart/form-data"), file));
            parts.add(stickerPart);
        }
        // Stored before enqueue so that cancelRequest can reach it while it runs.
        mUploadStickersCall = RequestManager.getInstance().getApiService().uploadStickers(parts);
        mUploadStickersCall.enqueue(new RequestManager
                .ResultCallback<ResultData<Sticker2.UploadStickers>>() {
            @Override
            public void networkError(IOException error) {
                // An IOException whose text holds both the SSL exception prefix and the
                // broken-pipe message maps to ErrOverSize; any other IOException maps to
                // ErrInternetError.
                if (error.toString().toLowerCase().contains(
                        SERVER_OVER_SIZE_ERROR_MATCH_STRING_1.toLowerCase()) &&
                        error.toString().toLowerCase().contains(
                                SERVER_OVER_SIZE_ERROR_MATCH_STRING_2.toLowerCase())) {
                    showUploadResultDialog(UploadResult.ErrOverSize);
                } else {
                    showUploadResultDialog(UploadResult.ErrInternetError);
                }
            }

            @Override
            public void onError() {
                super.onError();
                showUploadResultDialog(UploadResult.ErrOther);
            }

            @Override
            public void serverError(Response<ResultData<Sticker2.UploadStickers>> response, String serverMsg) {
                // A 504 maps to ErrTimeout; other server error codes go to the base callback's
                // handling.
                if (response.code() == 504) {
                    showUploadResultDialog(UploadResult.ErrTimeout);
                } else {
                    super.serverError(response, serverMsg);
                }
            }

            @Override
            public void success(Response<ResultData<Sticker2.UploadStickers>> response,
                    ResultData<Sticker2.UploadStickers> responseBody) {
                Sticker2.UploadStickers uploadStickers = responseBody.data;
                // Missing data or a missing info list ends as ErrOther, and the second request is
                // never sent.
                if (uploadStickers == null || uploadStickers.uploadStickerInfos == null) {
                    showUploadResultDialog(UploadResult.ErrOther);
                    return;
                }
                Sticker2UploadStickerActivity.this.uploadStickerConfig(uploadStickers
                        .uploadStickerInfos);
            }
        });
    }

    /**
     * Builds one JSON object per uploaded sticker. "author" takes the creator-name field and
     * "group" takes the sticker-name field. For example: {"url":…, "size":…, "height":…,
     * "width":…, "same":false, "author":"Ann", "group":"Cats", "md5":…}. A JSONException stops
     * filling, and the partial array is still sent.
     */
    private void uploadStickerConfig(List<Sticker2.UploadStickerInfo> uploadStickerInfos) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (Sticker2.UploadStickerInfo uploadStickerInfo : uploadStickerInfos) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("url", uploadStickerInfo.url);
                jsonObject.put("size", uploadStickerInfo.size);
                jsonObject.put("height", uploadStickerInfo.height);
                jsonObject.put("width", uploadStickerInfo.width);
                jsonObject.put("same", false);
                jsonObject.put("author", mCreatorName.getText().toString());
                jsonObject.put("group", mStickerName.getText().toString());
                jsonObject.put("md5", uploadStickerInfo.md5);
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonArray
                .toString());
        // Unlike uploadSticker's callback, this one does not override networkError, so network
        // failures in this step take the base callback's path.
        mUploadStickersConfigCall = RequestManager.getInstance().getApiService()
                .uploadStickersConfig(requestBody);
        mUploadStickersConfigCall.enqueue(new RequestManager
                .ResultCallback<ResultData<Sticker2.UploadStickersConfig>>() {
            @Override
            public void onError() {
                super.onError();
                showUploadResultDialog(UploadResult.ErrOther);
            }

            @Override
            public void serverError(Response<ResultData<Sticker2.UploadStickersConfig>> response, String serverMsg) {
                if (response.code() == 504) {
                    showUploadResultDialog(UploadResult.ErrTimeout);
                } else {
                    super.serverError(response, serverMsg);
                }
            }

            @Override
            public void success(Response<ResultData<Sticker2.UploadStickersConfig>> response, ResultData<Sticker2.UploadStickersConfig> responseBody) {
                // Success is reported only here, after the JSON records are accepted, not after
                // the image upload alone.
                showUploadResultDialog(UploadResult.Successful);
            }
        });
    }

    private String getFileName(String imagePath) {
        // Keeps the text after the last '/' and drops everything from the last '.' on, but only if
        // the name does not start with '.': "/sd/cats/happy.cat.png" gives "happy.cat", ".nomedia"
        // stays whole, and "img" stays "img".
        String stickerName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
        return stickerName.indexOf(".") > 0 ? stickerName.substring(0,
                stickerName.lastIndexOf(".")) : stickerName;
    }

    public static Intent newIntent(@NonNull Context context) {
        // Carries no "selected_image_uris" extra; callers must add it, or onCreate finishes the
        // activity at once.
        Intent intent = new Intent(context, Sticker2UploadStickerActivity.class);
        return intent;
    }

    /**
     * Keeps a field at no more than maxLength characters by deleting the overflow just before the
     * cursor, and refreshes the count view after each change.
     */
    private class CountTextWatcher implements TextWatcher {
        CharSequence lastText;
        int changeCount;
        int selectionStart;
        int selectionEnd;
        AppCompatEditText editText;
        AppCompatTextView countView;
        int maxLength;

        CountTextWatcher(AppCompatEditText editText, AppCompatTextView countView, int maxLength) {
            this.editText = editText;
            this.countView = countView;
            this.maxLength = maxLength;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Remembers the full new text and how many characters this edit inserted;
            // afterTextChanged uses both to place the cursor.
            this.lastText = s;
            this.changeCount = count;
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = editText.getSelectionStart();
            selectionEnd = editText.getSelectionEnd();
            // Example with maxLength 25: the field holds 25 characters, the cursor is at 10 and
            // one letter is typed. lastText has 26 characters and the selection is 11..11, so
            // editStart = 26 - 25 = 1, then 11 - 1 + (1 - 1) = 10; delete(10, 11) removes the new
            // letter and the cursor returns to 10.
            if (lastText.length() > maxLength) {
                int editStart = maxLength;
                if (selectionStart <= maxLength && selectionEnd <= maxLength) {
                    editStart = lastText.length() - maxLength;
                    editStart = selectionEnd - changeCount + (changeCount - editStart);
                }
                // With the cursor at 0, the first character is removed, or the range up to a
                // non-empty selection end.
                if (selectionStart - 1 < 0) {
                    s.delete(0, selectionEnd == 0 ? 1 : selectionEnd);
                } else {
                    s.delete(selectionStart - 1, selectionEnd);
                }
                // setText re-enters this watcher with the shortened text, which in the
                // one-character case is within the limit and only refreshes the count.
                editText.setText(s);
                // Clamped so that setSelection never gets a negative index.
                editStart = editStart < 0 ? 0 : editStart;
                editText.setSelection(editStart);

            }
            updateTextCount(countView, s.length(), maxLength);
        }
    }
}
