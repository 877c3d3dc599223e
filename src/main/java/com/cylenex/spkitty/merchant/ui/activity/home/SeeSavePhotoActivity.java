/*
 * Shows one or more images full screen in a swipeable pager and lets the user save the one shown
 * to the system gallery. initdatas parses the "photo" intent extra as JSON, inflates one page per
 * image URL, and feeds the prebuilt views to a PagerAdapter that simply adds and removes them; if
 * no URLs arrive, a single page is built anyway. A counter shows the current page as "n/total" and
 * is hidden when there is only one page. Tapping an image closes the screen; a long press asks for
 * confirmation, requests storage write permission and then copies the displayed bitmap into
 * MediaStore.
 */
package com.cylenex.spkitty.merchant.ui.activity.home;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.base.BaseActivity;
import com.cylenex.spkitty.merchant.entity.home.PhotoSeeSaveEntity;
import com.cylenex.spkitty.merchant.util.ToastUtil;
import com.google.gson.Gson;
import com.qw.soul.permission.adapter.SimplePermissionAdapter;
import com.qw.soul.permission.SoulPermission;
import com.szy.lib.network.Glide.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看、保存图片
 */
public class SeeSavePhotoActivity extends BaseActivity {

    private TextView tv_number;////多图 - 分页索引数字
    private ViewPager viewPager;
    /**
     * Page views in pager order, built once in initdatas and reused, so the adapter never inflates
     * anything itself.
     */
    private List<View> data;

    private PagerAdapter adapter = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Each page's key object is its own view, as returned by instantiateItem, so an
            // identity comparison is enough.
            return view == o;
        }

        @Override
        public int getCount() {
            // data must already exist when the pager first asks for the count, which is why
            // initViews creates the list before calling setAdapter.
            return data.size();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removing the view here lets the same instance be added again when the page comes
            // back into range.
            container.removeView(data.get(position));
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(data.get(position));
            return data.get(position);
        }
    };


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_see_save_photo;
    }


    /**
     * Left empty and without calling super, so the base class's version of this step does not run
     * on this screen.
     */
    @Override
    protected void initSionBar() {

    }

    @Override
    protected void initViews() {
        super.initViews();

        data = new ArrayList<>();

        viewPager = $(R.id.viewpager_photo);
        viewPager.setAdapter(adapter);

        tv_number = $(R.id.tv_number);

    }

    @Override
    protected void initEvents() {
        super.initEvents();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page indexes start at 0 and i + 1 is summed before the string join: selecting
                // index 2 of 5 shows "3/5".
                tv_number.setText(i + 1 + "/" + adapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void initdatas() {
        super.initdatas();

        // A missing extra is replaced by "{}" so Gson parses an empty object rather than a null
        // string.
        PhotoSeeSaveEntity entity = new Gson().fromJson(getIntent().getStringExtra("photo") == null ? "{}" : getIntent().getStringExtra("photo"), PhotoSeeSaveEntity.class);

        if (entity != null && entity.getImaUrl() != null && entity.getImaUrl().size() > 0) {

            for (int i = 0; i < entity.getImaUrl().size(); i++) {
                View view = getLayoutInflater().inflate(R.layout.item_see_save_photo_adapter, null);
                final ImageView imageView = view.findViewById(R.id.img_photo);
                ImageLoader.showImage(mContext, entity.getImaUrl().get(i), imageView);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });

                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        showSavePhotoDialog(imageView);
                        // Returning true consumes the long press, so it does not also count as a
                        // click and close the screen.
                        return true;
                    }
                });

                data.add(view);

            }
        } else {
            // With no URL list, or an empty one, a single page is still built, so the pager is
            // never empty and the counter reads "1/1".
            View view = getLayoutInflater().inflate(R.layout.item_see_save_photo_adapter, null);
            final ImageView imageView = view.findViewById(R.id.img_photo);
            ImageLoader.showImage(mContext, "httpssssss", imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showSavePhotoDialog(imageView);
                    return true;
                }
            });

            data.add(view);

        }

        // The pager is told about the pages only after all of them are in data.
        adapter.notifyDataSetChanged();

        // indexOf uses equals, so the selected URL must match one entry exactly; with URLs [a, b,
        // c] and b selected, the pager opens at index 1 and the counter shows "2/3". An unmatched
        // or absent selection starts at the first page.
        if (entity != null && entity.getSelectUrl() != null && entity.getImaUrl() != null && entity.getImaUrl().indexOf(entity.getSelectUrl()) > -1) {
            viewPager.setCurrentItem(entity.getImaUrl().indexOf(entity.getSelectUrl()));
            tv_number.setText(entity.getImaUrl().indexOf(entity.getSelectUrl()) + 1 + "/" + adapter.getCount());
        } else {
            tv_number.setText(1 + "/" + adapter.getCount());
        }
        // Hidden when there is a single page.
        tv_number.setVisibility(adapter.getCount() < 2 ? View.GONE : View.VISIBLE);


    }

    private void showSavePhotoDialog(final ImageView imageView) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Only the confirm button leads to saving, and nothing is saved until storage write
        // permission is granted.
        final AlertDialog dialog = builder.setMessage("确定要下载图片吗?").setTitle("提示").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, int i) {

                SoulPermission.getInstance().checkAndRequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new SimplePermissionAdapter() {
                    @Override
                    public void onPermissionOk(com.qw.soul.permission.bean.Permission result) {
                        super.onPermissionOk(result);

                        // The save runs in the permission callback, after the grant, and the
                        // dialog is dismissed only once it returns.
                        SaveImageToSysAlbum(imageView);

                        dialogInterface.dismiss();
                    }
                });

            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).create();

        dialog.show();

    }

    private void SaveImageToSysAlbum(ImageView imageView) {
        // Saves the pixels currently displayed; an image not loaded (or not a bitmap) fails.
        Bitmap bitmap = imageView.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) imageView.getDrawable()).getBitmap() : null;

        if (bitmap != null) {

            // The entry's title is the current time in milliseconds followed by ".png", with an
            // empty description.
            try {
                //将图片保存手机图库（插入媒体库后相册即可见）；插入失败时返回 null
                String saved = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, System.currentTimeMillis()
                        + ".png", "");

                ToastUtil.show_toast(saved != null ? "图片保存成功" : "图片保存失败");

            } catch (Exception e) {
                // An exception here is only logged; no toast is shown.
                e.printStackTrace();
            }


        } else {
            ToastUtil.show_toast("图片保存失败");
        }
    }
}
