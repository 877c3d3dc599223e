/*
 * Robolectric tests of the photo flows: picking from the camera or gallery, cropping, uploading,
 * showing, browsing and saving photos. The test plays the camera, gallery and permission screens:
 * it reads each intent the activity started and feeds a result back. It writes real PNG files with
 * a blue band on a red field, so pixel checks can tell which part of a picture was kept. Uploads
 * go over HTTP to the test server through JVM proxy properties that ossToStandIn sets and that are
 * cleared after each test, and holdOssPuts lets a test pause an upload. Server records, stored
 * object keys and preferences are read back to check what was saved.
 */
package com.cylenex.spkitty.merchant.photo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cylenex.spkitty.merchant.AppTestCase;
import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.adapter.ItemAddPhotoAdapter;
import com.cylenex.spkitty.merchant.api.MerchantModel;
import com.cylenex.spkitty.merchant.entity.home.DataTxtMessageEntity;
import com.cylenex.spkitty.merchant.entity.home.PhotoSeeSaveEntity;
import com.cylenex.spkitty.merchant.ui.activity.goods.AddShopGoodsActivity;
import com.cylenex.spkitty.merchant.ui.activity.home.PhotoCutActivity;
import com.cylenex.spkitty.merchant.ui.activity.home.SeeSavePhotoActivity;
import com.cylenex.spkitty.merchant.ui.activity.shop.ShopLogoActivity;
import com.cylenex.spkitty.merchant.ui.activity.shop.ShopPhotoManagerActivity;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import io.reactivex.observers.TestObserver;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.HttpException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Photos: the camera and gallery apps are played by the test; uploads go through the real OSS SDK, whose fixed
 * endpoint is led to the stand-in server by the JVM's proxy setting.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest extends AppTestCase {

    /**
     * Proxy properties are JVM-wide, so if they stayed set, plain HTTP in every later test would
     * go through the test server.
     */
    @After
    public void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private void ossToStandIn() {
        // The JVM's default proxy selection reads these properties for http URLs, so the upload
        // SDK's fixed host is reached through the test server's port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(Uri.parse(server.url()).getPort()));
    }

    /** A 1200x900 picture, blue left of x=300, red elsewhere. */
    private Uri picture(File file) throws Exception {
        // ARGB_8888 at 1200x900; the blue band covers columns 0 to 299 and is written row by row
        // with a stride of 300.
        Bitmap bitmap = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        int[] band = new int[300 * 900];
        Arrays.fill(band, Color.BLUE);
        bitmap.setPixels(band, 0, 300, 0, 0, 300, 900);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so the saved colours stay exact.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private Uri picture() throws Exception {
        // nanoTime gives each file its own name, so two picks in one test never share a file.
        return picture(new File(app().getFilesDir(), "gallery_" + System.nanoTime() + ".png"));
    }

    private static boolean red(int c) {
        // The loose bounds let colours pass after JPEG compression and scaling; pure red (255, 0,
        // 0) passes, while anything with much green or blue fails.
        return Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60;
    }

    private static boolean blue(int c) {
        return Color.blue(c) > 200 && Color.red(c) < 60 && Color.green(c) < 60;
    }

    private static int center(ImageView view) {
        // Only a BitmapDrawable is handled, so callers check the drawable type before calling
        // this.
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** In the open popup: 拍照 or 相册, that app answers with a picture, and 确定 in the crop screen goes back to the host. */
    private void pickAndCrop(Activity host, boolean camera) throws Exception {
        // The popup must already be open; the click makes the host start the camera or gallery
        // intent, which nextStarted reads back.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(camera ? R.id.tvPopupCamere : R.id.tvPopupPhoto).performClick();
        Intent started = nextStarted(host);
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.getAction());
            // The camera app writes to the file named by EXTRA_OUTPUT and returns no data, so the
            // picture is written to that path and the result intent is null.
            picture(new File(((Uri) started.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
            shadowOf(host).receiveResult(started, Activity.RESULT_OK, null);
        } else {
            assertEquals(Intent.ACTION_PICK, started.getAction());
            // The gallery answers with the picked picture's Uri as the result data.
            shadowOf(host).receiveResult(started, Activity.RESULT_OK, new Intent().setData(picture()));
        }
        // After each picked result the host starts a crop request, and the test runs it in a real
        // PhotoCutActivity.
        Intent crop = nextStarted(host);
        PhotoCutActivity cut = start(PhotoCutActivity.class, crop);
        cut.findViewById(R.id.tvPhotoConfim).performClick();
        // The crop screen's own result intent is handed back to the host, as happens when the crop
        // screen returns.
        shadowOf(host).receiveResult(crop, Activity.RESULT_OK, shadowOf(cut).getResultIntent());
    }

    /** Plays the system's permission screen started for this one permission. */
    private void answerPermission(Activity activity, String permission, boolean grant) {
        Intent request = nextStarted(activity);
        // Robolectric records a permission request as an activity start with this action and with
        // the permission names as an extra.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(Arrays.asList(permission), Arrays.asList(names));
        if (grant) {
            // Granting before the result is delivered makes checkSelfPermission agree with the
            // granted result the activity receives.
            shadowOf(app()).grantPermissions(permission);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED}));
    }

    private static View row(RecyclerView list, int position) {
        // Measured at 1080x1920 so that on-screen rows get holders; a position below that area
        // would give null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String url(ItemAddPhotoAdapter adapter, int position) {
        // A null item is the slot that adds a photo, so it maps to a null url.
        return adapter.getItemData(position) == null ? null : adapter.getItemData(position).getUrl();
    }

    private String stored(String url) {
        // Drops the server base url and the slash after it to get the object key: server.url() +
        // "/shopcat/g1.png" gives "shopcat/g1.png".
        return url.substring(server.url().length() + 1);
    }

    @Test
    public void goodsPhotosAreUploadedShownViewedAndSavedWithTheGoods() throws Exception {
        login();
        // Camera permission is granted up front, so the camera starts without a permission screen.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        ossToStandIn();
        // the goods' detail grid is one photo short of its cap of 6
        List<String> details = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            details.add(server.url() + "/shopcat/g" + i + ".png");
        }
        // The goods record is PUT straight to the server with its own token before the screen
        // opens, so the screen loads these five detail photos.
        HttpURLConnection put = (HttpURLConnection) new URL(server.url() + "/shelf/goods/merchants").openConnection();
        put.setRequestMethod("PUT");
        put.setRequestProperty("token", server.issueToken("13800138000"));
        put.setDoOutput(true);
        put.getOutputStream().write(new Gson().toJson(Map.of("id", "g1", "name", "可口可乐", "goodsDetailImagesCollection", details)).getBytes(StandardCharsets.UTF_8));
        assertEquals(200, put.getResponseCode());
        AddShopGoodsActivity activity = start(AddShopGoodsActivity.class, new Intent().putExtra("id", "g1").putExtra("goodsTypeId", "t1"));
        RecyclerView main = activity.findViewById(R.id.recyPhotoList1), detail = activity.findViewById(R.id.recyPhotoList2);
        ItemAddPhotoAdapter mainAdapter = (ItemAddPhotoAdapter) main.getAdapter(), detailAdapter = (ItemAddPhotoAdapter) detail.getAdapter();
        // Each count includes one trailing add slot: 2 is one main photo plus the slot, and 6 is
        // five details plus the slot.
        waitUntil(() -> mainAdapter.getItemCount() == 2 && detailAdapter.getItemCount() == 6);
        String firstMain = url(mainAdapter, 0);

        // The gate is set before the click, so the upload is caught and held until the test
        // releases it.
        CompletableFuture<Void> gate = server.holdOssPuts();
        row(main, 1).findViewById(R.id.imgPhoto).performClick();
        pickAndCrop(activity, true);
        // the main looper runs on while the upload is on its way
        waitUntil(server::ossPutHeld);
        // Releasing the gate lets the held upload finish and its url reach the adapter.
        gate.complete(null);
        // Three items: the old and new main photos, plus the add slot, which stays last.
        waitUntil(() -> mainAdapter.getItemCount() == 3);
        String newMain = url(mainAdapter, 1);
        // The key shows the file reached object storage under shopcat/.
        assertTrue(server.ossObjects().containsKey(stored(newMain)) && stored(newMain).startsWith("shopcat/"));
        assertNull(url(mainAdapter, 2));
        assertEquals(View.VISIBLE, row(main, 1).findViewById(R.id.imgDelete).getVisibility());
        // Only the first main row carries the 主图 hint; other rows hide it.
        assertEquals("主图", ((TextView) row(main, 0).findViewById(R.id.tvPhotoHint)).getText().toString());
        assertEquals(View.GONE, row(main, 1).findViewById(R.id.tvPhotoHint).getVisibility());

        row(detail, 5).findViewById(R.id.imgPhoto).performClick();
        pickAndCrop(activity, false);
        // The sixth detail photo takes the add slot's place.
        waitUntil(() -> url(detailAdapter, 5) != null);
        String newDetail = url(detailAdapter, 5);
        assertTrue(server.ossObjects().containsKey(stored(newDetail)));
        settle();
        // With six photos the grid is at its cap, so no add slot is appended and the count stays
        // 6.
        assertEquals(6, detailAdapter.getItemCount());
        // The expected detail list gains the new url for the save check below.
        details.add(newDetail);

        // Clicking a filled row opens the viewer instead of the picker.
        row(main, 1).findViewById(R.id.imgPhoto).performClick();
        Intent see = nextStarted(activity);
        assertEquals(SeeSavePhotoActivity.class.getName(), see.getComponent().getClassName());
        PhotoSeeSaveEntity photo = new Gson().fromJson(see.getStringExtra("photo"), PhotoSeeSaveEntity.class);
        assertEquals(newMain, photo.getSelectUrl());
        // The viewer receives the selected url and every main url, without the add slot.
        assertEquals(Arrays.asList(firstMain, newMain), photo.getImaUrl());

        // The title's right button saves the goods, and the screen finishes once the save is done.
        activity.findViewById(R.id.tv_title_right).performClick();
        waitUntil(activity::isFinishing);
        // The saved lists keep their order: the main photos old then new, and the details as the
        // five seeded ones plus the new one.
        assertEquals(new Gson().toJsonTree(Arrays.asList(firstMain, newMain)), server.get("goods", "g1").get("goodsImagesCollection"));
        assertEquals(new Gson().toJsonTree(details), server.get("goods", "g1").get("goodsDetailImagesCollection"));
    }

    @Test
    public void shopLogoIsPickedCroppedUploadedSavedAndShown() throws Exception {
        login();
        // Only storage write is granted; this flow uses the gallery, not the camera.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ossToStandIn();
        ShopLogoActivity activity = start(ShopLogoActivity.class);
        CompletableFuture<Void> gate = server.holdOssPuts();
        activity.findViewById(R.id.imgSelectPhoto).performClick();
        pickAndCrop(activity, false);
        waitUntil(server::ossPutHeld);
        gate.complete(null);
        ImageView logoView = activity.findViewById(R.id.imgShopLogo);
        // The crop keeps the middle 900x900 of the picture, whose centre is red, so a red centre
        // shows the cropped picture is displayed; the instanceof check runs first because center
        // casts.
        waitUntil(() -> logoView.getDrawable() instanceof BitmapDrawable && red(center(logoView)));
        // The server's shop record holds the new logo url, and the shop message saved in
        // preferences holds the same url.
        String logo = server.get("shops", "m2001").get("logo").getAsString();
        assertTrue(stored(logo).startsWith("merchant-images/") && server.ossObjects().containsKey(stored(logo)));
        assertEquals(logo, PreferenceHelper.getShopMessae().getLogo());
    }

    @Test
    public void shopPhotosAreAddedDeletedAndSavedWhenTheScreenPauses() throws Exception {
        login();
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        ossToStandIn();
        // setup runs create, start and resume; the controller is kept so the test can pause the
        // screen later.
        ActivityController<ShopPhotoManagerActivity> controller = Robolectric.buildActivity(ShopPhotoManagerActivity.class).setup();
        ShopPhotoManagerActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recyPhotoList);
        ItemAddPhotoAdapter adapter = (ItemAddPhotoAdapter) list.getAdapter();
        // Four items: the seeded photo at 0, then slots, with slot 1 empty.
        assertEquals(4, adapter.getItemCount());
        String seeded = url(adapter, 0);
        assertNull(url(adapter, 1));

        CompletableFuture<Void> gate = server.holdOssPuts();
        row(list, 1).findViewById(R.id.imgPhoto).performClick();
        pickAndCrop(activity, true);
        waitUntil(server::ossPutHeld);
        gate.complete(null);
        waitUntil(() -> url(adapter, 1) != null);
        String added = url(adapter, 1);
        // Shop photos are stored under a different key prefix from goods photos.
        assertTrue(stored(added).startsWith("example-bucket/") && server.ossObjects().containsKey(stored(added)));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.imgDelete).getVisibility());

        // Deleting the seeded photo keeps its slot with an empty url, so the count stays 4.
        row(list, 0).findViewById(R.id.imgDelete).performClick();
        assertEquals("", url(adapter, 0));
        assertEquals(4, adapter.getItemCount());
        // The delete changes nothing on the server until the screen pauses.
        assertEquals(seeded, server.get("shops", "m2001").get("imgs").getAsJsonArray().get(0).getAsString());

        // Pausing triggers the save; the emptied slot is left out, so only the added url is sent.
        controller.pause();
        JsonArray saved = new JsonArray();
        saved.add(added);
        // The test waits for preferences to hold the saved list, then reads the server.
        waitUntil(() -> Arrays.asList(added).equals(PreferenceHelper.getShopMessae().getImgs()));
        assertEquals(saved, server.get("shops", "m2001").get("imgs"));
    }

    @Test
    public void cropConfirmWritesTheFramedSquareAsJpegAndCancelReturnsNothing() throws Exception {
        Uri source = picture();
        // Started with only the picture's Uri as data, with no host screen.
        PhotoCutActivity cut = start(PhotoCutActivity.class, new Intent().setData(source));
        cut.findViewById(R.id.tvPhotoConfim).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cut).getResultCode());
        File file = new File(shadowOf(cut).getResultIntent().getData().getPath());
        // The JPEG is written to the external cache dir and returned as a file Uri.
        assertEquals(cut.getExternalCacheDir(), file.getParentFile());
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap cropped = BitmapFactory.decodeFile(file.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(cropped.getWidth(), cropped.getHeight());
        // The square frame is as tall as the picture, 900, with one pixel allowed for rounding.
        assertTrue(Math.abs(cropped.getWidth() - 900) <= 1);
        // the frame holds the middle of the picture: its left edge is the blue band from x=150 to 300
        assertTrue(blue(cropped.getPixel(60, 450)));
        // The centred frame spans source x=150 to 1050, so crop x=60 is source x=210 (blue), and
        // crop x=300 and 880 are source x=450 and 1030 (red).
        assertTrue(red(cropped.getPixel(300, 450)) && red(cropped.getPixel(880, 450)));

        PhotoCutActivity cancelled = start(PhotoCutActivity.class, new Intent().setData(source));
        // Cancel finishes with RESULT_CANCELED and no result intent, so a host gets nothing to
        // upload.
        cancelled.findViewById(R.id.tvPhotoCancle).performClick();
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertNull(shadowOf(cancelled).getResultIntent());
    }

    @Test
    public void photosAreBrowsedWithTheirCounterAndOneIsSavedToTheMediaStore() {
        List<String> urls = Arrays.asList(server.url() + "/shopcat/g1.png", server.url() + "/shopcat/g2.png", server.url() + "/shopcat/g3.png");
        // The entity holds the selected url and the full list; the pager opens on the selected
        // url's index, 1.
        SeeSavePhotoActivity activity = start(SeeSavePhotoActivity.class, new Intent().putExtra("photo", new Gson().toJson(new PhotoSeeSaveEntity(urls.get(1), urls))));
        ViewPager pager = activity.findViewById(R.id.viewpager_photo);
        TextView number = activity.findViewById(R.id.tv_number);
        assertEquals(1, pager.getCurrentItem());
        // The counter shows the index plus one over the list size.
        assertEquals("2/3", number.getText().toString());
        assertEquals(View.VISIBLE, number.getVisibility());
        pager.setCurrentItem(2);
        assertEquals("3/3", number.getText().toString());

        // getChildAt(0) is the pager's first child view; the test waits for its image to load
        // before long-pressing.
        ImageView image = pager.getChildAt(0).findViewById(R.id.img_photo);
        waitUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        image.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要下载图片吗?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming first asks for storage permission, and idling the looper shows nothing is
        // inserted before the answer.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
        // Once the permission is granted the save goes on, and one row is inserted into the
        // external images collection.
        answerPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        assertEquals("图片保存成功", toast());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());

        // A single tap on the photo closes the viewer.
        image.performClick();
        assertTrue(activity.isFinishing());
    }

    /** Long-presses the first page's image and confirms the save, storage write already granted. */
    private void save(SeeSavePhotoActivity activity, boolean loaded) {
        // Granted first, so the save goes ahead with no permission screen.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImageView image = ((ViewPager) activity.findViewById(R.id.viewpager_photo)).getChildAt(0).findViewById(R.id.img_photo);
        // With loaded false, the long press can come before the image has loaded.
        waitUntil(() -> !loaded || image.getDrawable() instanceof BitmapDrawable);
        image.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSelectedUrlWithoutItsListOpensOnePageThatSavesNothingBeforeItLoads() {
        // A null list gives a single page showing the selected url.
        SeeSavePhotoActivity activity = start(SeeSavePhotoActivity.class, new Intent().putExtra("photo", new Gson().toJson(new PhotoSeeSaveEntity(server.url() + "/shopcat/g1.png", null))));
        assertEquals("1/1", ((TextView) activity.findViewById(R.id.tv_number)).getText().toString());
        // Saving before the image loads fails with a toast and inserts nothing.
        save(activity, false);
        assertEquals("图片保存失败", toast());
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
    }

    /** A media store that takes no new row, as a full or unavailable one does. */
    public static class RefusingMediaStore extends ContentProvider {
        /**
         * Every method gives an empty answer; a null from insert is what the app reports as a
         * failed save.
         */
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void aSaveTheMediaStoreRefusesIsReportedAsFailed() {
        // Registered under MediaStore.AUTHORITY, so the activity's inserts reach this provider.
        Robolectric.setupContentProvider(RefusingMediaStore.class, MediaStore.AUTHORITY);
        List<String> urls = Arrays.asList(server.url() + "/shopcat/g1.png");
        // Waits for the image to load, so the failure comes from the media store and not from a
        // missing image.
        save(start(SeeSavePhotoActivity.class, new Intent().putExtra("photo", new Gson().toJson(new PhotoSeeSaveEntity(urls.get(0), urls)))), true);
        assertEquals("图片保存失败", toast());
    }

    @Test
    public void uploadPhotoSendsItsPartsAsMultipart() {
        login();
        TestObserver<DataTxtMessageEntity> observer = new TestObserver<>();
        // A two-byte png part under the form name "file".
        new MerchantModel().uploadPhoto(Map.of("file", RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2})), observer);
        waitUntil(observer::isTerminated);
        // the stand-in serves no such upload: the request being built and sent is what counts
        HttpException answer = (HttpException) observer.errors().get(0);
        // The body of the request that was sent is read back from the raw response to check its
        // multipart type.
        assertEquals("multipart", answer.response().raw().request().body().contentType().type());
    }

    @Test
    public void cameraWaitsForItsPermissionAndACancelledPickOrCropUploadsNothing() throws Exception {
        login();
        // Only storage write is granted, so choosing the camera has to ask for camera permission.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShopLogoActivity activity = start(ShopLogoActivity.class);
        activity.findViewById(R.id.imgSelectPhoto).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tvPopupCamere).performClick();
        // After a denial no camera is started.
        answerPermission(activity, Manifest.permission.CAMERA, false);
        assertNull(nextStarted(activity));

        activity.findViewById(R.id.imgSelectPhoto).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tvPopupCamere).performClick();
        answerPermission(activity, Manifest.permission.CAMERA, true);
        Intent camera = nextStarted(activity);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A cancelled camera result starts no crop.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(nextStarted(activity));

        activity.findViewById(R.id.imgSelectPhoto).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tvPopupPhoto).performClick();
        // The gallery pick succeeds and leads on to the crop screen.
        shadowOf(activity).receiveResult(nextStarted(activity), Activity.RESULT_OK, new Intent().setData(picture()));
        Intent crop = nextStarted(activity);
        assertEquals(PhotoCutActivity.class.getName(), crop.getComponent().getClassName());
        int objects = server.ossObjects().size();
        // Cancelling the crop must upload nothing.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_CANCELED, null);
        settle();
        // The object count is unchanged, the logo keeps its seeded value and the screen stays
        // open.
        assertEquals(objects, server.ossObjects().size());
        assertTrue(server.get("shops", "m2001").get("logo").getAsString().endsWith("/merchant-images/logo.png"));
        assertFalse(activity.isFinishing());
    }
}
