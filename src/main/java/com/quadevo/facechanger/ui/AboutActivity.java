/*
 * Shows an about screen with a version label, three link rows and a share button. onCreate
 * inflates the layout, installs the toolbar as the action bar with an up arrow, and then calls
 * initView, which registers this activity as the click listener of all four views. onClick builds
 * one Intent and fills it according to the clicked view's id, opening a link or a share chooser.
 * onResume sets the status bar color again each time the screen comes back to the front.
 */
package com.quadevo.facechanger.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.quadevo.facechanger.AppResources;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener
{

    /**
     * Must run after setContentView, because findViewById returns null before the layout is
     * inflated and the setOnClickListener calls would then throw.
     */
    public void initView()
    {
        //应用宝好评
        LinearLayout llAppStore = (LinearLayout) findViewById(AppResources.IdRes.ll_app_store);
        //客服与意见
        LinearLayout llSupport = (LinearLayout) findViewById(AppResources.IdRes.ll_support);
        //网站
        LinearLayout llWebSite = (LinearLayout) findViewById(AppResources.IdRes.ll_website);
        //点击事件
        llAppStore.setOnClickListener(this);
        llSupport.setOnClickListener(this);
        llWebSite.setOnClickListener(this);

        //分享按钮
        FloatingActionButton fab = (FloatingActionButton) findViewById(AppResources.IdRes.fab_share);
        fab.setOnClickListener(this);

        //版本信息
        TextView versionName = (TextView) findViewById(AppResources.IdRes.tv_version);
        // The label is the localized prefix followed by a fixed version string, not a value read
        // from the installed package.
        versionName.setText(ResourceUtils.getText(AppResources.StringRes.IDS_AB_VERSION_INFO) + "1.0.0.0001");
    }

    @Override
    public void onClick(View v)
    {
        // One Intent is shared by every branch, and each branch sets only what it needs; a view
        // with none of the four ids leaves it unused and nothing is started.
        Intent mIntent = new Intent();
        //应用宝好评启动
        if (v.getId() == AppResources.IdRes.ll_app_store)
        {
            mIntent.setData(Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.quadevo.facechanger"));
            // ACTION_VIEW with a web URI lets the system pick a browser or another handler;
            // startActivity throws if no app can handle it, and nothing here catches that.
            mIntent.setAction(Intent.ACTION_VIEW);
            startActivity(mIntent);
        }
        // 客服与意见
        else if (v.getId() == AppResources.IdRes.ll_support)
        {
            mIntent.setData(Uri.parse("https://support.qq.com/product/YOUR_PRODUCT_ID"));
            mIntent.setAction(Intent.ACTION_VIEW);
            startActivity(mIntent);
        }
        //分享
        else if (v.getId() == AppResources.IdRes.fab_share)
        {
            mIntent.setAction(Intent.ACTION_SEND);
            mIntent.putExtra(Intent.EXTRA_TEXT, ResourceUtils.getString(AppResources.StringRes.IDS_APP_NAME) + "\r\nhttp://a.app.qq.com/o/simple.jsp?pkgname=com.quadevo.facechanger");
            mIntent.setType("text/plain");
            // The chooser makes the user pick a target each time; the text/plain type limits it to
            // apps that accept plain EXTRA_TEXT.
            startActivity(Intent.createChooser(mIntent, ResourceUtils.getString(AppResources.StringRes.IDS_MY_FAV_SEND_SHARE)));
        }
        //网站启动
        else if (v.getId() == AppResources.IdRes.ll_website)
        {
            mIntent.setData(Uri.parse("http://www.company.example"));
            mIntent.setAction(Intent.ACTION_VIEW);
            startActivity(mIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.LayoutRes.activity_about);

        Toolbar mTolbar = (Toolbar) findViewById(AppResources.IdRes.id_toolbar);
        // Tapping the toolbar's navigation icon closes this screen.
        mTolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        setSupportActionBar(mTolbar);
        // The guard means a missing action bar only skips the title and up arrow instead of
        // crashing.
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setTitle(ResourceUtils.getString(AppResources.StringRes.IDS_ABOUT));
            //设置返回键可用
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        //初始化View
        initView();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Defaults to true so the home item counts as consumed; any other id uses the result from
        // super.
        boolean ret = true;
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Window.setStatusBarColor exists only from API 21, so older devices keep the status bar
        // color from the theme.
        if ( Build.VERSION.SDK_INT >= 21)
        {
            getWindow().setStatusBarColor(getResources().getColor(AppResources.ColorRes2.about_status_bar_color));
        }

    }

}
