/*
 * Shows the "image_urls" intent list in a ViewPager, one ImageDetailFragment per URL, and opens at
 * "image_index", or at 0 when that extra is absent.
 */
package cn.com.zennotor.client.core.library.photoview.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import cn.com.zennotor.client.core.R;
import cn.com.zennotor.client.core.ui.RbActivity;

import java.util.ArrayList;

/**
 * 图片浏览：每个 image_urls 一页，从 image_index 开始
 */
public class ImagePagerActivity extends RbActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rb_photo_view_image_pager);
        final ArrayList<String> urls = getIntent().getStringArrayListExtra("image_urls");
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // getItem is only asked for positions below getCount, so a null list is never
                // indexed.
                return ImageDetailFragment.newInstance(urls.get(position));
            }

            @Override
            public int getCount() {
                return urls == null ? 0 : urls.size();
            }
        });
        // Set after the adapter is attached, so the index refers to real pages.
        pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
    }
}
