/*
 * Drives the home screen: a banner pager, a paged news list inside a pull-to-refresh layout, a
 * grid of function shortcuts, and a weather label filled from a single location fix. onViewCreated
 * binds the views, builds the adapters, starts location and asks for the banner list. The refresh
 * layout then auto-refreshes, which reloads the banner and the first news page. A background
 * thread sends a tick every 2.5 seconds to a handler that steps the banner, until onDestroyView
 * clears isSwitcher. Banner taps and news-row taps both go through requestNewsDetail, which picks
 * the detail screen by news type.
 */
package com.prinolix.qrcode.hubei.chibi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.blankj.ALog;
import com.lwj.widget.viewpagerindicator.ViewPagerIndicator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prinolix.qrcode.hubei.chibi.GYDZApplication;
import com.prinolix.qrcode.hubei.chibi.R;
import com.prinolix.qrcode.hubei.chibi.activity.ActivityCallUs;
import com.prinolix.qrcode.hubei.chibi.activity.ActivityHtml;
import com.prinolix.qrcode.hubei.chibi.activity.ActivityMypurse;
import com.prinolix.qrcode.hubei.chibi.activity.ActivityNewsWeb;
import com.prinolix.qrcode.hubei.chibi.activity.ActivityTitleWeb;
import com.prinolix.qrcode.hubei.chibi.activity.ActivityUrl;
import com.prinolix.qrcode.hubei.chibi.bigtools.CommUtils;
import com.prinolix.qrcode.hubei.chibi.bigtools.ToastUtils;
import com.prinolix.qrcode.hubei.chibi.net.action.ShowTopCardContentListAction;
import com.prinolix.qrcode.hubei.chibi.net.getbean.AdConfigBean;
import com.prinolix.qrcode.hubei.chibi.net.getbean.GetNewsDetailBean;
import com.prinolix.qrcode.hubei.chibi.net.getbean.GetNewsListBean;
import com.prinolix.qrcode.hubei.chibi.net.getbean.IndexBean;
import com.prinolix.qrcode.hubei.chibi.parent.BaseFragment;
import com.prinolix.qrcode.hubei.chibi.parent.BaseRecyclerAdapter;
import com.prinolix.qrcode.hubei.chibi.parent.ParentActivity;
import com.prinolix.qrcode.hubei.chibi.rx.RxBus;
import com.prinolix.qrcode.hubei.chibi.rx.RxBusCode;
import com.prinolix.qrcode.hubei.chibi.toolbean.TrueNewsBean;
import com.prinolix.qrcode.hubei.chibi.utils.HttpUtils;
import com.prinolix.qrcode.hubei.chibi.utils.IntentUtils;
import com.prinolix.qrcode.hubei.chibi.utils.glide.GlideUtil;
import com.prinolix.qrcode.hubei.chibi.view.MyClassicsHeader;
import com.prinolix.qrcode.hubei.chibi.view.adapter.HomeTopPagerAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Acts as its own listener for three sources: banner item taps from HomeTopPagerAdapter, the AMap
 * location result, and the AMap weather search result.
 */
public class FrgHome extends BaseFragment implements HomeTopPagerAdapter.ItemClickListenner, AMapLocationListener, WeatherSearch.OnWeatherSearchListener {
    private RecyclerView rl_news;
    /**
     * Backing list handed to mAdapter at construction and changed in place. Refresh clears it, and
     * load-more only appends to it.
     */
    private List<TrueNewsBean> trueNewsBeans = new ArrayList<>();


    private TextView tv_weather;
    private ImageView iv_topcard;
    private LinearLayout ll_content;
    private View content;

    private ParentActivity activity;
    private Context context;
    private HomeTopPagerAdapter homeTopPagerAdapter;
    private RelativeLayout rl_top;
    private ViewPager vp_top;
    private ViewPagerIndicator indicator_line;
    private BaseRecyclerAdapter<TrueNewsBean> mAdapter;

    /**
     * Set from the size of the last non-empty banner response. The handler uses it to know when to
     * wrap back to the first page.
     */
    private int bannerCount = 0;//图片总数
    /**
     * Volatile so the timer thread sees the false written by onDestroyView. Only initTop sets it
     * back to true and starts a new thread.
     */
    private volatile boolean isSwitcher = true;//轮播线程运行中，视图销毁时停止

    /**
     * Receives the empty messages sent by the timer thread and moves the banner one step per tick,
     * wrapping to page 0 after the last page.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Page 0 is tested first so that the modulo check below, which is true for 0, does not
            // keep the pager stuck on the first page.
            if (vp_top.getCurrentItem() == 0) {
                vp_top.setCurrentItem(vp_top.getCurrentItem() + 1);
            } else {
                // With bannerCount 4 the pages are 0 to 3: ticks go 0→1, 1→2 (1 % 3 = 1), 2→3, and
                // at 3 the result 3 % 3 = 0 sends it back to 0.
                if (vp_top.getCurrentItem() % (bannerCount - 1) == 0) {
                    vp_top.setCurrentItem(0);
                } else {
                    vp_top.setCurrentItem(vp_top.getCurrentItem() + 1);
                }
            }
        }
    };

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private BaseRecyclerAdapter<IndexBean> adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false for attachToRoot so the fragment manager, not the inflater, adds the view
        // to the container.
        return LayoutInflater.from(getContext()).inflate(R.layout.frg_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        content = view;
        context = getContext();
        activity = (ParentActivity) getActivity();
        // bindView must run first, because initView and the request callbacks use the views and
        // the grid adapter it looks up.
        bindView();
        initView();
        getLocation();
        requestForTopCardList();
    }

    /**
     * Created in getLocation, and released and nulled in onDestroy.
     */
    public AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption locationOption = null;

    private void getLocation() {
        mLocationClient = new AMapLocationClient(activity.getApplicationContext());
        locationOption = new AMapLocationClientOption();
        // One-shot mode, so onLocationChanged is expected to deliver a single fix instead of a
        // stream.
        locationOption.setOnceLocation(true);
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationClient.setLocationListener(this);
        mLocationClient.setLocationOption(locationOption);
        mLocationClient.startLocation();

    }

    /**
     * 获取新闻列表
     *
     * @param isRefresh 是否为下拉刷新（重置页码并清空旧数据）
     */
    public void requestForNewsList(boolean isRefresh) {
        // A refresh restarts paging at page 1 on the page counter held by the hosting activity.
        // Load-more keeps the current page.
        if (isRefresh) {
            mActivity.mPage = 1;
        }
        ShowTopCardContentListAction showTopCardContentListAction = new ShowTopCardContentListAction(activity);
        // Asks for list type "2" with ten rows per page. The banner request uses type "1".
        showTopCardContentListAction.sendAction("homePage", "2", mActivity.mPage, 10, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.showToast("新闻加载失败");
                // A failure reports noMore as false, so load-more stays available for another try.
                mActivity.showEmptyView(trueNewsBeans, mAdapter, mRefreshLayout, isRefresh, false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp callback thread. Parsing and every list or
                // adapter change happen inside runOnUiThread.
                String getinfo = response.body().string();
                activity.runOnUiThread(() -> {
                    GetNewsListBean getNewsListBean = new GetNewsListBean();
                    getNewsListBean = HttpUtils.parseAllInfo(FrgHome.this.getActivity(), getinfo, getNewsListBean);
                    // total stays 0 when parsing fails or the server gives no rows, so noMore
                    // below can only become true after a real total has arrived.
                    int total = 0;
                    if (getNewsListBean != null) {
                        if (getNewsListBean.isStatus()) {
                            if (getNewsListBean.getInfo() != null && CommUtils.isListNotNull(getNewsListBean.getInfo().getList())) {
                                List<TrueNewsBean> list = new ArrayList<>();
                                total = getNewsListBean.getInfo().getTotal();
                                for (GetNewsListBean.InfoBean.ListBean listBean : getNewsListBean.getInfo().getList()) {
                                    TrueNewsBean trueNewsBean = new TrueNewsBean();
                                    trueNewsBean.setContentid(listBean.getNewsId());
                                    trueNewsBean.setTitle(listBean.getNewsTitle());
                                    trueNewsBean.setInfo(listBean.getContent());
                                    trueNewsBean.setImg(listBean.getViewImage());
                                    list.add(trueNewsBean);
                                }
                                // The page counter only advances when rows actually arrived, so an
                                // empty page is requested again on the next load-more.
                                if (CommUtils.isListNotNull(list)) {
                                    if (isRefresh) {
                                        trueNewsBeans.clear();
                                    }
                                    trueNewsBeans.addAll(list);
                                    mActivity.mPage++;//下次加载下一页
                                }
                                // Passes the same shared list back in, so the adapter shows the
                                // cleared or appended contents.
                                mAdapter.setNewData(trueNewsBeans);
                            }
                        }
                        // The response code and message are passed on whenever a bean was parsed,
                        // whether status was true or false.
                        mActivity.checkAllUpadate(getNewsListBean.getCode(), getNewsListBean.getMsg());
                    }
                    // Example: total 23 with pages of 10. After the third page the list holds 23
                    // rows, so noMore is true and load-more is shut off.
                    boolean noMore = CommUtils.isListNotNull(trueNewsBeans) && trueNewsBeans.size() == total;
                    mActivity.showEmptyView(trueNewsBeans, mAdapter, mRefreshLayout, isRefresh, noMore);
                });
            }
        });
    }

    /**
     * 获取首页轮播内容
     */
    public void requestForTopCardList() {
        ShowTopCardContentListAction showTopCardContentListAction = new ShowTopCardContentListAction(activity);
        if (activity.sharePreferenceLogin.getLoginStatus()) {
            activity.sharePreferenceLogin.getLoginPhone();
        }
        // Always asks for the first page of ten items of type "1", so each refresh replaces the
        // banner rather than paging it.
        showTopCardContentListAction.sendAction("homePage", "1", 1, 10, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(getActivity(), "新闻加载失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String getinfo = response.body().string();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GetNewsListBean getNewsListBean = new GetNewsListBean();
                        getNewsListBean = HttpUtils.parseAllInfo(FrgHome.this.getActivity(), getinfo, getNewsListBean);
                        // A non-empty list shows the pager. A null or empty list hides it and
                        // shows the static top image in its place.
                        if (getNewsListBean.getInfo() != null && getNewsListBean.getInfo().getList() != null && getNewsListBean.getInfo().getList().size() != 0) {
                            bannerCount = getNewsListBean.getInfo().getList().size();
                            iv_topcard.setVisibility(View.GONE);
                            rl_top.setVisibility(View.VISIBLE);
                            homeTopPagerAdapter.setImageList(getNewsListBean.getInfo().getList());
                            if (getNewsListBean.getInfo().getList().size() >= 1) {
                                // The indicator is bound to the pager and given the item count, so
                                // it shows one mark per banner item.
                                indicator_line.setViewPager(vp_top);
                                indicator_line.setViewPager(vp_top, getNewsListBean.getInfo().getList().size());
                                indicator_line.setVisibility(View.VISIBLE);
                                // With exactly one item the indicator is hidden, since there is
                                // nothing to switch to.
                                if (getNewsListBean.getInfo().getList().size() == 1) {
                                    indicator_line.setVisibility(View.GONE);
                                }
                            }
                            homeTopPagerAdapter.notifyDataSetChanged();
                        } else {
                            iv_topcard.setVisibility(View.VISIBLE);
                            rl_top.setVisibility(View.GONE);
                        }

                    }
                });
            }
        });
    }

    /**
     * The refresh layout is set up last: its autoRefresh starts requests whose callbacks use
     * mAdapter and homeTopPagerAdapter, so both must exist first.
     */
    private void initView() {
        initTitle();
        initTop();
        initNews();
        initRefresh();
    }


    /**
     * 初始化刷新
     */
    private void initRefresh() {
        mRefreshLayout = content.findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setRefreshHeader(new MyClassicsHeader(context));
        mRefreshLayout.setHeaderHeight(50f);
        mRefreshLayout.setDragRate(0.85f);
        mRefreshLayout.setHeaderMaxDragRate(5f);
        // Pull-to-refresh reloads both the banner and the news list from page 1.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            requestForTopCardList();
            requestForNewsList(true);
        });
        // Load-more appends the next news page without touching the banner.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> requestForNewsList(false));
        // Starts a refresh programmatically after a 200 ms delay. This is what loads the first
        // page of news when the view appears.
        mRefreshLayout.autoRefresh(200);

    }

    private void initTop() {
        homeTopPagerAdapter = new HomeTopPagerAdapter(activity, this);
        vp_top.setAdapter(homeTopPagerAdapter);
        // Reset here so the timer also runs after the view is recreated, following an
        // onDestroyView that set it false.
        isSwitcher = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isSwitcher) {
                    // Sleeps before each send, so the first step comes 2.5 seconds after start.
                    // The loop checks the flag only between sleeps.
                    SystemClock.sleep(2500);
                    handler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    private void initNews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        rl_news.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_news.setNestedScrollingEnabled(false);
        mAdapter = new BaseRecyclerAdapter<TrueNewsBean>(R.layout.item_frg_home_news, trueNewsBeans) {
            @Override
            public void convert(BindingViewHolder holder, TrueNewsBean item, int position) {
                holder.setText(R.id.tv_maintitle, item.getTitle());
                // The time field is hidden for every row, since the news bean built from the
                // response carries no time.
                holder.setVisible(R.id.tv_time, false);
                GlideUtil.loadObjectCache(mActivity, item.getImg(), holder.getView(R.id.iv_icon));
            }
        };
        rl_news.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Concatenating with an empty string turns the content id into the string form that
            // requestNewsDetail takes.
            String newsId = "" + trueNewsBeans.get(position).getContentid();
            requestNewsDetail(newsId);
        });

    }

    private void initTitle() {
        int result = 0;
        // Looks up the platform's status bar height dimension by name. If the lookup returns 0
        // (not found), result stays 0 and no top inset is added.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        // Pushes the header content below the status bar and adds 30 pixels of bottom padding.
        ll_content.setPadding(0, result, 0, 30);
    }

    private void bindView() {
        tv_weather = content.findViewById(R.id.tv_weather);
        ll_content = content.findViewById(R.id.frg_ll_content);
        rl_news = content.findViewById(R.id.rl_news);
        iv_topcard = content.findViewById(R.id.iv_topcard);
        vp_top = content.findViewById(R.id.vp_top);
        indicator_line = content.findViewById(R.id.indicator_line);
        rl_top = content.findViewById(R.id.rl_top);

        //功能
        mRecyclerView = content.findViewById(R.id.mRecyclerView);
        // Shortcuts are laid out four per row, so the seven entries take two rows when all are
        // visible.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        IndexBean bean0 = new IndexBean(getString(R.string.home_function0), R.drawable.frg_home_tabrecharge);
        IndexBean bean1 = new IndexBean(getString(R.string.home_function1), R.drawable.ic_cloud_recharge);
        IndexBean bean2 = new IndexBean(getString(R.string.home_function2), R.drawable.frg_home_tablove);
        IndexBean bean3 = new IndexBean(getString(R.string.home_function3), R.drawable.frg_home_tabservenet);
        IndexBean bean4 = new IndexBean(getString(R.string.home_function4), R.drawable.frg_home_tabusehelp);
        // The entry for home_function5 is built with show set to false, so it is left out of the
        // grid until the ad config switches it on.
        IndexBean bean5 = new IndexBean(getString(R.string.home_function5), R.drawable.frg_home_tabcallsus, false);
        IndexBean bean6 = new IndexBean(getString(R.string.home_function6), R.drawable.ic_route_search);

        List<IndexBean> allList = new ArrayList<>();
        allList.add(bean0);
        allList.add(bean1);
        allList.add(bean2);
        allList.add(bean3);
        allList.add(bean4);
        allList.add(bean5);
        allList.add(bean6);

        // Only entries with show set to true go to the adapter. allList keeps every entry so that
        // visibility can be changed later.
        List<IndexBean> showList = getIndexBeans(allList);

        adapter = new BaseRecyclerAdapter<IndexBean>(R.layout.index_item, showList) {
            @Override
            public void convert(BindingViewHolder holder, IndexBean item, int position) {
                // The click target is the entry's display name. setOnClick matches that text
                // against the string resources, so the label doubles as the key.
                holder.itemView.setOnClickListener(v -> setOnClick(item.getName()));
                holder.setImageResource(R.id.iv_indexItem, item.getIcon());
                holder.setText(R.id.tv_names, item.getName());
            }
        };
        mRecyclerView.setAdapter(adapter);

        //根据广告配置动态显示"联系我们"
        addDisposable(RxBus.getDefault().toObservable(RxBusCode.TYPE_BASE, AdConfigBean.class).observeOn(AndroidSchedulers.mainThread()).
                subscribe(adConfigBean -> {
                    // Only a showFlag of "1" changes anything, and it only ever turns the entry
                    // on. Other values leave the grid as it is.
                    if (adConfigBean != null) {
                        if (adConfigBean.getConcatUs() != null) {
                            AdConfigBean.ConcatUs concatUs = adConfigBean.getConcatUs();
                            if(concatUs!=null) {
                                if ("1".equals(concatUs.getShowFlag())) {
                                    setFunctionShow(getString(R.string.home_function5), true, allList);
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * Builds a new list of the visible entries in their original order, so hiding and showing
     * entries never reorders the grid.
     */
    private List<IndexBean> getIndexBeans(List<IndexBean> list) {
        List<IndexBean> showList = new ArrayList<>();
        for (IndexBean bean : list) {
            if (bean.isShow()) {
                showList.add(bean);
            }
        }
        return showList;
    }

    /**
     * Matches entries by display name, so every entry with that name changes. The grid is then
     * rebuilt from the full list to keep the order.
     */
    public void setFunctionShow(String functionName, boolean show, List<IndexBean> allList) {
        for(IndexBean bean:allList){
            if(TextUtils.equals(functionName,bean.getName())){
                bean.setShow(show);
            }
        }
        adapter.setNewData(getIndexBeans(allList));
    }

    private void setOnClick(String name) {
        // Dispatches by comparing the tapped label with each string resource in turn. The wallet
        // requires login and otherwise goes to the login screen.
        if (getString(R.string.home_function0).equals(name)) {
            //我的钱包
            if (activity.sharePreferenceLogin.getLoginStatus()) {
                activity.transAty(ActivityMypurse.class);
            } else {
                IntentUtils.toActivityLogin(activity);
            }

        } else if (getString(R.string.home_function1).equals(name)) {//云充值
            // Cloud recharge opens a web page with a title and needs no login.
            Bundle bundle = new Bundle();
            bundle.putString("weburl", "http://recharge.example:9988/#/");
            bundle.putString("webtitle", getString(R.string.cloud_recharge_title));
            mActivity.transAty(ActivityNewsWeb.class, bundle);

        } else if (getString(R.string.home_function2).equals(name)) {//爱心驿站
            // Requires login, because the current login phone is put into the page address along
            // with fixed parameters.
            if (activity.sharePreferenceLogin.getLoginStatus()) {
                Bundle bundle = new Bundle();
                bundle.putString("weburl", "http://portal.example:8080/#/LovePost?type=android&phone=" + activity.sharePreferenceLogin.getLoginPhone() + "&cityCode=03865360&appId=YOUR_APP_ID");
                bundle.putString("webtitle", getString(R.string.stationlove_title));
                activity.transAty(ActivityNewsWeb.class, bundle);
            } else {
                IntentUtils.toActivityLogin(activity);
            }
        } else if (getString(R.string.home_function3).equals(name)) {//服务网点
            // Also requires login, although the address it opens carries no user data.
            if (activity.sharePreferenceLogin.getLoginStatus()) {
                Bundle bundle = new Bundle();
                bundle.putString("weburl", "http://portal.example:8080/#/ServiceNetwork?type=android");
                bundle.putString("webtitle", getString(R.string.servenet_title));
                activity.transAty(ActivityNewsWeb.class, bundle);
            } else {
                IntentUtils.toActivityLogin(activity);
            }

        } else if (getString(R.string.home_function4).equals(name)) {//使用帮助
            Bundle bundle = new Bundle();
            // Passes a literal key instead of an address. ActivityTitleWeb is left to resolve it.
            bundle.putString("weburl", "REQUEST_HELP");
            bundle.putString("webtitle", getString(R.string.usehelp_title));
            mActivity.transAty(ActivityTitleWeb.class, bundle);
        } else if (getString(R.string.home_function5).equals(name)) {//联系我们
            // Contact us opens its own screen. It is only reachable once the ad config has made
            // the entry visible.
            activity.transAty(ActivityCallUs.class);
        } else if (getString(R.string.home_function6).equals(name)) {//线路查询
            Bundle bundle = new Bundle();
            bundle.putString("weburl", "http://portal.example:8806/#/");
            bundle.putString("webtitle", getString(R.string.route_search_title));
            activity.transAty(ActivityNewsWeb.class, bundle);
        }
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null result or a longitude of exactly 0 is treated as no fix, so nothing is stored and
        // no weather is requested.
        if (aMapLocation != null) {
            if (aMapLocation.getLongitude() != 0) {

                // The coordinates and address are stored on the application singleton, where other
                // screens can read them.
                GYDZApplication.getInstance().longitude = aMapLocation.getLongitude();
                GYDZApplication.getInstance().latitude = aMapLocation.getLatitude();
                GYDZApplication.getInstance().address = aMapLocation.getAddress();
                // Asks for live weather by the city name of the fix. Results come back
                // asynchronously to onWeatherLiveSearched.
                WeatherSearchQuery mquery = new WeatherSearchQuery(aMapLocation.getCity(), WeatherSearchQuery.WEATHER_TYPE_LIVE);
                WeatherSearch mweathersearch = new WeatherSearch(activity);
                mweathersearch.setOnWeatherSearchListener(this);
                mweathersearch.setQuery(mquery);
                mweathersearch.searchWeatherAsyn();
            }


        }
    }

    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult, int rCode) {
        // Only rCode 1000 is treated as a result. Any other code clears the weather label.
        if (rCode == 1000) {
            //解析result获取天气信息
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (weatherLiveResult != null && weatherLiveResult.getLiveResult() != null) {
                        LocalWeatherLive weatherlive = weatherLiveResult.getLiveResult();
                        // The label joins the weather text and the temperature. For example,
                        // weather "Sunny" with temperature "25" shows "Sunny 25℃".
                        tv_weather.setText(weatherlive.getWeather() + " " + weatherlive.getTemperature() + "℃");
                    }else{
                        tv_weather.setText("");
                    }
                }
            });
        } else {
            //获取天气信息失败
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_weather.setText("");
                }
            });
        }
    }

    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int rCode) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the banner timer loop. A tick already sleeping can still send one more message
        // after this.
        isSwitcher = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and nulling make this safe to repeat. The option is dropped along with
        // the client.
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
            mLocationClient = null;
            locationOption = null;
        }
    }

    @Override
    public void onTopClick(String newsId) {
        //新闻详情
        requestNewsDetail(newsId);
    }


    /**
     * 获取新闻详情，按新闻类型（HTML/TEXT 与其他类型）打开对应页面
     */

    public void requestNewsDetail(String newsId) {
        // The progress indicator is shown here and dismissed on both the failure and the response
        // path, always on the UI thread.
        activity.showProgress();
        ShowTopCardContentListAction showTopCardContentListAction = new ShowTopCardContentListAction(activity);
        showTopCardContentListAction.requestNewsDetail(getActivity(), newsId, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.dissmissProgress();
                        ToastUtils.showToast(getActivity(), "新闻详情加载失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String getinfo = response.body().string();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.dissmissProgress();
                        GetNewsDetailBean getNewsDetailBean = new GetNewsDetailBean();
                        getNewsDetailBean = HttpUtils.parseAllInfo(FrgHome.this.getActivity(), getinfo, getNewsDetailBean);
                        // Navigation needs both a true status and a non-null info. Otherwise the
                        // code and message are passed to checkAllUpadate and a failure toast is
                        // shown.
                        if (getNewsDetailBean.isStatus() && getNewsDetailBean.getInfo() != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("webtitle", "新闻详情");
                            String type = getNewsDetailBean.getInfo().getNewsType();
                            // HTML and TEXT content opens in ActivityHtml. Every other type,
                            // including IMAGE, opens in ActivityUrl. In every case the content
                            // field is passed under "weburl".
                            if ("HTML".equals(type) || "TEXT".equals(type)) {
                                bundle.putString("weburl", getNewsDetailBean.getInfo().getContent());
                                activity.transAty(ActivityHtml.class, bundle);
                            } else if ("IMAGE".equals(type)) {
                                // For IMAGE the preview image address is only logged. Navigation
                                // is the same as for the other non-HTML types.
                                ALog.e(getNewsDetailBean.getInfo().getViewImage());
                                bundle.putString("weburl", getNewsDetailBean.getInfo().getContent());
                                activity.transAty(ActivityUrl.class, bundle);

                            } else {
                                bundle.putString("weburl", getNewsDetailBean.getInfo().getContent());
                                activity.transAty(ActivityUrl.class, bundle);
                            }
                        } else {
                            mActivity.checkAllUpadate(getNewsDetailBean.getCode(),getNewsDetailBean.getMsg());
                            ToastUtils.showToast(getActivity(), "新闻详情加载失败");
                        }
                    }
                });
            }
        });

    }

}
