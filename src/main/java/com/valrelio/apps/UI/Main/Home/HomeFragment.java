/*
 * Builds the home tab: a banner carousel, a marquee of fixed text lines, eight category tiles, a
 * promo image and a list of articles. initView inflates the layout and wires clicks, then runs
 * initAdapter before getHomeData, because the network callback writes into banner and downAdapter,
 * which initAdapter sets up. The callback refills three shared lists (imgs, bannerData, downData)
 * on the UI thread. The banner loader and both item-click handlers read those same lists by
 * position, so index i of imgs and bannerData always refers to the same item. Tile and promo
 * clicks go through onClick, which opens a category page with a title extra.
 */
package com.valrelio.apps.UI.Main.Home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrelio.apps.Adapter.HomeDownAdapter;
import com.valrelio.apps.NetWork.respond.HomeData;
import com.valrelio.apps.R;
import com.valrelio.apps.UI.Basic.BasicFragment;
import com.valrelio.apps.UI.Main.Publication.ChangJiaInfoActivity;
import com.valrelio.apps.UI.View.ScrollTextView;
import com.valrelio.apps.utils.PreferencesUtil;
import com.valrelio.apps.utils.GlideRoundTransform;
import com.stx.xhb.xbanner.XBanner;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class HomeFragment extends BasicFragment {
    private XBanner banner;
    private RecyclerView rv_down_item;
    private ScrollTextView tv_marquee;
    /**
     * Lines for the marquee; cleared before each fill, so building the view again does not show
     * every line twice.
     */
    private ArrayList<String> textData = new ArrayList<>();
    private HomeDownAdapter downAdapter;
    /**
     * Items after the first four of a response; the list click handler reads it by row position,
     * so it must match the rows given to downAdapter.
     */
    private ArrayList<HomeData.ToutiaozixunBean.ItemBeanXX> downData = new ArrayList<>();
    /**
     * Full thumbnail addresses for the banner, zero to four of them; loadBanner reads
     * imgs.get(position).
     */
    private ArrayList<String> imgs = new ArrayList<>();
    /**
     * The items behind imgs, in the same order, so a banner click at position p finds its link and
     * title at bannerData.get(p).
     */
    private ArrayList<HomeData.ToutiaozixunBean.ItemBeanXX> bannerData = new ArrayList<>();
    private ImageView iv_home_down;
    private ImageView iv_pic_1, iv_pic_2, iv_pic_3, iv_pic_4, iv_pic_5, iv_pic_6, iv_pic_7, iv_pic_8;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_home, null);
        // The eight tiles share onClick, which maps each id to a category title and an index from
        // 1 to 8.
        view.findViewById(R.id.ll_1).setOnClickListener(this);
        view.findViewById(R.id.ll_2).setOnClickListener(this);
        view.findViewById(R.id.ll_3).setOnClickListener(this);
        view.findViewById(R.id.ll_4).setOnClickListener(this);
        view.findViewById(R.id.ll_5).setOnClickListener(this);
        view.findViewById(R.id.ll_6).setOnClickListener(this);
        view.findViewById(R.id.ll_7).setOnClickListener(this);
        view.findViewById(R.id.ll_8).setOnClickListener(this);

        banner = view.findViewById(R.id.banner);
        iv_home_down = view.findViewById(R.id.iv_home_down);
        rv_down_item = view.findViewById(R.id.rv_down_item);
        iv_home_down.setOnClickListener(this);
        tv_marquee = view.findViewById(R.id.tv_marquee);
        iv_pic_1 = view.findViewById(R.id.iv_pic_1);
        iv_pic_2 = view.findViewById(R.id.iv_pic_2);
        iv_pic_3 = view.findViewById(R.id.iv_pic_3);
        iv_pic_4 = view.findViewById(R.id.iv_pic_4);
        iv_pic_5 = view.findViewById(R.id.iv_pic_5);
        iv_pic_6 = view.findViewById(R.id.iv_pic_6);
        iv_pic_7 = view.findViewById(R.id.iv_pic_7);
        iv_pic_8 = view.findViewById(R.id.iv_pic_8);
        // Fixed tile icons, loaded by Glide tied to this fragment, so pending loads stop when the
        // fragment is destroyed.
        Glide.with(this).load("https://qiniu.hqjmimg.hqjm.cn/Public/api/images/canyin.png").into(iv_pic_1);
        Glide.with(this).load("https://qiniu.hqjmimg.hqjm.cn/Public/api/images/meirong.png").into(iv_pic_2);
        Glide.with(this).load("https://qiniu.hqjmimg.hqjm.cn/Public/api/images/jiaoyu.png").into(iv_pic_3);
        Glide.with(this).load("https://qiniu.hqjmimg.hqjm.cn/Public/api/images/jiafang.png").into(iv_pic_4);
        Glide.with(this).load("https://qiniu.hqjmimg.hqjm.cn/Public/api/images/muying.png").into(iv_pic_5);
        Glide.with(this).load("https://qiniu.hqjmimg.hqjm.cn/Public/api/images/ganxi.png").into(iv_pic_6);
        Glide.with(this).load("https://qiniu.hqjmimg.hqjm.cn/Public/api/images/jiudian.png").into(iv_pic_7);
        Glide.with(this).load("https://qiniu.hqjmimg.hqjm.cn/Public/api/images/fuwu.png").into(iv_pic_8);
        // The promo image; its click is handled in onClick like the tiles.
        Glide.with(this).load("https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fpic1.16pic.com%2F00%2F43%2F90%2F16pic_4390470_b.jpg&refer=http%3A%2F%2Fpic1.16pic.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1630550086&t=9fc3ad5626edbf97b7469d0b20b687e4").into(iv_home_down);

        textData.clear();
        textData.add("刘小姐刚刚申请加盟UCC国际洗衣品牌");
        textData.add("田先生2小时前申请加盟卡乐滋汉堡品牌");
        textData.add("雷先生4小时前申请加盟杜小姐茶饮品牌");
        textData.add("黄小姐6小时前申请加盟汤姆客少儿英语品牌");
        // The marquee gets the four fixed lines and starts scrolling as soon as the view is built.
        tv_marquee.setList(textData);
        tv_marquee.startScroll();


        // initAdapter must come first: the response callback calls banner.setData and
        // downAdapter.setDatas, and downAdapter stays null until initAdapter assigns it.
        initAdapter();
        getHomeData();
        return view;
    }


    /**
     * Fetches home data asynchronously. On failure, an error status or a body without the home
     * section, only a toast is shown, and the banner and list stay empty.
     */
    private void getHomeData(){
        // The host is read from PreferencesUtil on each call, so changing the stored host
        // redirects this request; the path and query string are fixed.
        String url = PreferencesUtil.getApiHost(getContext()) + "/index.php/api/index/index?random=5772&ver=20190315&api_source=hemijiaju&date=1605683275300&token=YOUR_API_TOKEN";
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.get();
        builder.url(url);
        okhttp3.Call call = client.newCall(builder.build());
        // enqueue runs the call on OkHttp's worker threads, and both callbacks run there too, so
        // view and list updates must be posted to the UI thread, as onResponse does.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                showToast(e.toString());
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {

                // The body is read before the status check, so an error reply is read in full and
                // then dropped.
                String bodyData = response.body().string();
                if (!response.isSuccessful()) {
                    // Error statuses reuse the failure path; for example, a 500 reply shows a
                    // toast reading "java.io.IOException: HTTP 500".
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                Type type = new TypeToken<HomeData>() {
                }.getType();
                // Gson returns null for an empty body, which the check below turns into the "No
                // home data" toast.
                HomeData infos = new com.google.gson.Gson().fromJson(bodyData, type);
                if (infos == null || infos.getToutiaozixun() == null || infos.getToutiaozixun().getItem() == null) {
                    onFailure(call, new IOException("No home data in response"));
                    return;
                }
                // The fragment is detached when the user has left before the response arrived.
                android.app.Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                // The lists and adapters are changed only on the UI thread, so the banner and list
                // never draw from a half-filled list.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imgs.clear();
                        bannerData.clear();
                        downData.clear();
                        // 前4条作为轮播图，其余放入下方列表
                        for (HomeData.ToutiaozixunBean.ItemBeanXX item : infos.getToutiaozixun().getItem()) {
                            // The split depends on imgs.size(), not on the item's position.
                            // Example: 7 items put items 0 to 3 in the banner and 4 to 6 in the
                            // list, while 3 items fill 3 banner slots and leave the list empty.
                            // The lists are cleared first, so a repeated request replaces them.
                            if (imgs.size() < 4) {
                                // thumb is appended to a fixed image host, so the server must send
                                // a path relative to that host.
                                imgs.add("https://qiniu.hqjmimg.hqjm.cn/"+item.getThumb());
                                bannerData.add(item);
                            } else {
                                downData.add(item);
                            }
                        }
                        // The banner's pages follow imgs, so the position passed to loadBanner and
                        // onItemClick stays within imgs and bannerData.
                        banner.setData(imgs, null);
                        downAdapter.setDatas(downData);
                    }
                });
            }
        });

    }

    /**
     * Registers the banner image loader, both click handlers and the list adapter; each reads the
     * shared lists only when a page is drawn or tapped, so they can be set up before any data
     * arrives.
     */
    private void initAdapter() {
        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // Each banner page gets a rounded-corner transform with argument 10, built anew
                // for every page drawn.
                com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().transform(new GlideRoundTransform(getActivity(),10));
                Glide.with(getActivity()).load(imgs.get(position)).apply(options).into((ImageView)view);
            }
        });
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {

                // Opens DetailsActivity with the banner item's link under "url" and its title
                // under "title".
                startActivity(new Intent(getActivity(), DetailsActivity.class).putExtra("url",bannerData.get(position).getLink()).putExtra("title",bannerData.get(position).getTitle()));
            }
        });
        // A vertical list, the LinearLayoutManager default.
        rv_down_item.setLayoutManager(new LinearLayoutManager(getActivity()));
        downAdapter = new HomeDownAdapter(getActivity(), new HomeDownAdapter.OnItemClickListener() {
            @Override
            public void onClick(final int position, View view) {

                // Same extras as the banner, taken from downData at the tapped row.
                startActivity(new Intent(getActivity(), DetailsActivity.class).putExtra("url",downData.get(position).getLink()).putExtra("title",downData.get(position).getTitle()));
            }
        });
        rv_down_item.setAdapter(downAdapter);
    }

    /**
     * MainActivity calls this each time the Home tab is shown again; it is empty, so going back to
     * Home does not reload data.
     */
    @Override
    public void reShow() {

    }

    @Override
    public void onClick(View v) {
        // intent stays null only for ids not listed, and that path returns before startActivity;
        // for example, a tap on ll_3 opens ChangJiaInfoActivity with index 3.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_1:
                intent = new Intent(getActivity(), ChangJiaInfoActivity.class).putExtra("title", "餐饮").putExtra("index", 1);
                break;
            case R.id.ll_2:
                intent = new Intent(getActivity(), ChangJiaInfoActivity.class).putExtra("title", "美容").putExtra("index", 2);
                break;
            case R.id.ll_3:
                intent = new Intent(getActivity(), ChangJiaInfoActivity.class).putExtra("title", "教育").putExtra("index", 3);
                break;
            case R.id.ll_4:
                intent = new Intent(getActivity(), ChangJiaInfoActivity.class).putExtra("title", "家纺").putExtra("index", 4);
                break;
            case R.id.ll_5:
                intent = new Intent(getActivity(), ChangJiaInfoActivity.class).putExtra("title", "母婴").putExtra("index", 5);
                break;
            case R.id.ll_6:
                intent = new Intent(getActivity(), ChangJiaInfoActivity.class).putExtra("title", "干洗").putExtra("index", 6);
                break;
            case R.id.ll_7:
                intent = new Intent(getActivity(), ChangJiaInfoActivity.class).putExtra("title", "酒店").putExtra("index", 7);
                break;
            case R.id.ll_8:
                intent = new Intent(getActivity(), ChangJiaInfoActivity.class).putExtra("title", "服务").putExtra("index", 8);
                break;
            case R.id.iv_home_down:
                // The promo image sends a title but no "index" extra, unlike the tiles.
                intent = new Intent(getActivity(), ChangJiaInfoActivity.class).putExtra("title", "月饼");
                break;
            case R.id.banner:
                intent = new Intent(getActivity(), DetailsActivity.class).putExtra("url", "http://www.rhrsh.com/h5/h5-assurance/assurance.html").putExtra("title", "服务保障");
                break;
            default:
                return;
        }
        startActivity(intent);
    }

    /**
     * Loader for the com.youth.banner ImageLoader interface that passes any path or model object
     * straight to Glide.
     */
    private class GlideImageLoader extends com.youth.banner.loader.ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView iv) {

            Glide.with(context).load(path).into(iv);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-play starts on every resume and stops in onStop, so the carousel does not run while
        // the host is in the background.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }


}
