/*
 * Takes a Helper serialized under the "data" extra and fills the header with its image and name.
 * It then asks the server for related videos by the video's id and description and lists them
 * through RelatedVideoAdapter. The download button fetches v_url with OkHttp into the app's files
 * directory, then records the path on the Helper and saves it as an ActiveAndroid row, which is
 * what DownloadFragment later lists. The play button hands the same Helper to VideoPlayerActivity.
 * Every handler works on the one helper field.
 */
package com.jaltenor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.bumptech.glide.Glide;
import com.google.gson.GsonBuilder;
import com.jaltenor.adapter.RelatedVideoAdapter;
import com.jaltenor.adapter.VideoPlayerActivity;
import com.jaltenor.connection.RetrofitHelper;
import com.jaltenor.helpers.Helper;
import com.jaltenor.helpers.LatestVideos;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Modifier;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Shows one video with its related videos; downloads it to the app's own storage or plays it.
 */
public class VideoDownloadActivity extends AppCompatActivity {
    /**
     * Read once from the intent and required: onCreate uses its fields straight away, so a missing
     * extra fails there.
     */
    private Helper helper;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_download);
        helper = (Helper) getIntent().getSerializableExtra("data");
        setTitle(helper.name);

        Glide.with(this).load(helper.i_url).into((ImageView) findViewById(R.id.vid_image));
        ((TextView) findViewById(R.id.vid_title)).setText(helper.name);
        recyclerView = (RecyclerView) findViewById(R.id.relatedList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
        findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VideoDownloadActivity.this, VideoPlayerActivity.class)
                        .putExtra("data", helper));
            }
        });
        getRelated();
    }

    public void getRelated() {
        RetrofitHelper rf = new RetrofitHelper();
        retrofit2.Call<ResponseBody> call = rf.api().related("YOUR_API_KEY", "YOUR_PARAM_KEY", helper.id, helper.description);
        rf.callApi(this, call, new RetrofitHelper.ConnectionCallBack() {
            @Override
            public void onSuccess(Response<ResponseBody> responseObj) {
                try {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    // This list replaces Gson's default exclusions of transient and static fields,
                    // so those stay skipped and final fields are skipped as well. Only ordinary
                    // instance fields are filled from the JSON.
                    gsonBuilder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
                    // The body can be read only once. Any failure here, a missing body or bad JSON
                    // included, lands in the catch below.
                    LatestVideos related = gsonBuilder.create().fromJson(new StringReader(responseObj.body().string()), LatestVideos.class);
                    recyclerView.setAdapter(new RelatedVideoAdapter(VideoDownloadActivity.this, related.helperList));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse failures reach the user as an alert carrying the exception's message.
                    MainActivity.showAlert(VideoDownloadActivity.this, e.getMessage());
                }
            }

            @Override
            public void onError(int status, String msg) {
                MainActivity.showAlert(VideoDownloadActivity.this, msg);
            }
        });
    }

    private void download() {
        // A stored row whose VID matches this video's id means it was saved before. The check runs
        // before any network work, so a repeat tap is answered at once with a toast.
        if (new Select().from(Helper.class).where("VID=?", helper.id).executeSingle() != null) {
            Toast.makeText(this, R.string.already_downloaded, Toast.LENGTH_SHORT).show();
            return;
        }
        // The file is named after the id, so id "8" gives "8.mp4" in app-private storage. An
        // existing file with that name is overwritten.
        final File file = new File(getFilesDir(), helper.id + ".mp4");
        // enqueue runs the request on OkHttp's worker thread and calls back there. That is why
        // saving and toasts are posted with runOnUiThread.
        new OkHttpClient().newCall(new Request.Builder().url(helper.v_url).build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // The output file is created before the status is checked. Both resources close on
                // every path.
                try (ResponseBody body = response.body(); FileOutputStream out = new FileOutputStream(file)) {
                    if (!response.isSuccessful())
                        throw new IOException(response.message());
                    // The whole video is held in memory before it is written out.
                    out.write(body.bytes());
                } catch (IOException e) {
                    // The possibly empty or partial file is removed and the error goes through
                    // onFailure, so both failure paths show the same toast. The return keeps
                    // anything from being saved.
                    file.delete();
                    onFailure(call, e);
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The path is recorded and the row saved only after the write completed.
                        helper.filePath = file.getAbsolutePath();
                        helper.save();
                        Toast.makeText(VideoDownloadActivity.this, R.string.downloaded, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The download_failed string takes the exception message as its format
                        // argument.
                        Toast.makeText(VideoDownloadActivity.this, getString(R.string.download_failed, e.getMessage()), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }
}
