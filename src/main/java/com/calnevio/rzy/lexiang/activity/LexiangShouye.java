/*
 * Shows four pages in a ViewPager under a row of four tabs, each a RelativeLayout holding a
 * TextView and an ImageView indicator. initWidget binds the views, builds four LexiangFragmentOne
 * instances indexed 0 to 3, and only then sets the adapter, which serves them from the fragments
 * list. Tab taps move the pager, and page selections from swiping restyle the tabs through
 * setChang, so the highlighted tab follows the visible page either way.
 */
package com.calnevio.rzy.lexiang.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.fragment.LexiangFragmentOne;

import java.util.ArrayList;
import java.util.List;

/**
 * 乐享首页
 */
public class LexiangShouye extends BaseActivity implements ViewPager.OnPageChangeListener
{
    private ViewPager vp;

    private RelativeLayout rl1;
    private RelativeLayout rl2;
    private RelativeLayout rl3;
    private RelativeLayout rl4;

    private TextView  tv1;
    private TextView  tv2;
    private TextView  tv3;
    private TextView  tv4;
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private ImageView iv4;
    private TextView  title;

    /**
     * The adapter reads this list by position, and its size sets the page count; index i holds the
     * fragment built with i.
     */
    private List<LexiangFragmentOne> fragments = new ArrayList<>();
    private LexiangFragmentOne       fragmentOne;

    @Override
    public void initWidget()
    {
        setContentView(R.layout.act_lexiang_shouye);
        initView();
        // Must run before setAdapter, because getCount reads fragments.size(), and an empty list
        // at that point would give a pager with no pages.
        initFragments();
        vp.setAdapter(new LexiangAdapter(getSupportFragmentManager()));
    }

    private void initView()
    {
        vp = (ViewPager) findViewById(R.id.act_lexiang_shouye_vp);
        rl1 = (RelativeLayout) findViewById(R.id.act_lexiang_shouye_rl1);
        rl2 = (RelativeLayout) findViewById(R.id.act_lexiang_shouye_rl2);
        rl3 = (RelativeLayout) findViewById(R.id.act_lexiang_shouye_rl3);
        rl4 = (RelativeLayout) findViewById(R.id.act_lexiang_shouye_rl4);
        tv1 = (TextView) findViewById(R.id.act_lexiang_shouye_tv1);
        tv2 = (TextView) findViewById(R.id.act_lexiang_shouye_tv2);
        tv3 = (TextView) findViewById(R.id.act_lexiang_shouye_tv3);
        tv4 = (TextView) findViewById(R.id.act_lexiang_shouye_tv4);
        iv1 = (ImageView) findViewById(R.id.act_lexiang_shouye_iv1);
        iv2 = (ImageView) findViewById(R.id.act_lexiang_shouye_iv2);
        iv3 = (ImageView) findViewById(R.id.act_lexiang_shouye_iv3);
        iv4 = (ImageView) findViewById(R.id.act_lexiang_shouye_iv4);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("乐享");

        // Page-change events go to this activity, so swipes update the tabs as well as taps.
        vp.addOnPageChangeListener(this);
        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        rl3.setOnClickListener(this);
        rl4.setOnClickListener(this);


    }

    private void initFragments()
    {
        // The bound 4 has to match the four tab views; position 3 is both the fourth tab and the
        // fourth fragment.
        for (int i = 0; i < 4; i++)
        {
            fragmentOne = new LexiangFragmentOne(i);
            fragments.add(fragmentOne);
        }
    }

    @Override
    public void widgetClick(View v)
    {
        switch (v.getId())
        {
            case R.id.act_lexiang_shouye_rl1:
                // When the page actually changes, onPageSelected applies the same styling again,
                // so the two paths must stay consistent.
                vp.setCurrentItem(0);
                setChang(tv1, iv1, tv2, iv2, tv3, iv3, tv4, iv4);
                break;
            case R.id.act_lexiang_shouye_rl2:
                vp.setCurrentItem(1);
                setChang(tv2, iv2, tv1, iv1, tv3, iv3, tv4, iv4);
                break;
            case R.id.act_lexiang_shouye_rl3:
                vp.setCurrentItem(2);
                setChang(tv3, iv3, tv2, iv2, tv1, iv1, tv4, iv4);
                break;
            case R.id.act_lexiang_shouye_rl4:
                vp.setCurrentItem(3);
                setChang(tv4, iv4, tv2, iv2, tv3, iv3, tv1, iv1);
                break;

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        // Positions 0 to 3 map to tabs 1 to 4; any other position leaves the tabs unchanged.
        switch (position)
        {
            case 0:
                setChang(tv1, iv1, tv2, iv2, tv3, iv3, tv4, iv4);
                break;
            case 1:
                setChang(tv2, iv2, tv1, iv1, tv3, iv3, tv4, iv4);
                break;
            case 2:
                setChang(tv3, iv3, tv2, iv2, tv1, iv1, tv4, iv4);
                break;
            case 3:
                setChang(tv4, iv4, tv2, iv2, tv3, iv3, tv1, iv1);
                break;

        }
    }

    /**
     * The first pair is the selected tab, with black text and a visible indicator; the other three
     * get the huise colour and an INVISIBLE indicator, which keeps their space so the row does not
     * shift. The order of the last three pairs does not matter.
     */
    private void setChang(TextView tv1, ImageView iv1, TextView tv2, ImageView iv2, TextView tv3, ImageView iv3,
                          TextView tv4, ImageView iv4)
    {
        tv1.setTextColor(getResources().getColor(R.color.black));
        iv1.setVisibility(View.VISIBLE);
        tv2.setTextColor(getResources().getColor(R.color.huise));
        iv2.setVisibility(View.INVISIBLE);
        tv3.setTextColor(getResources().getColor(R.color.huise));
        iv3.setVisibility(View.INVISIBLE);
        tv4.setTextColor(getResources().getColor(R.color.huise));
        iv4.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    /**
     * FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for that
     * position yet, and each position here returns a fixed instance from the shared list.
     */
    class LexiangAdapter extends FragmentPagerAdapter
    {

        public LexiangAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            return fragments.get(position);
        }

        @Override
        public int getCount()
        {
            return fragments.size();
        }
    }

    public void back(View view)
    {
        onBackPressed();
    }
}
