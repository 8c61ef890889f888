/*
 * Loads the gift configuration JSON from local storage into a GiftConfigBean, groups its gifts
 * into tabs, looks gifts up by id, and downloads and unpacks their animation and sound resources.
 * The singleton's constructor parses the file once on an io thread. refresh() parses it again and,
 * back on the main thread, sets hasRefreshed and calls initDownload, which turns the gifts into
 * DownInfo entries through getAllDownInfos and passes each one to downZipFile. configBean, the
 * wrapGiftTypes tab cache and the giftArrayMap id cache are shared. Parsing, clearing and
 * rebuilding happen under the instance lock, which the synchronized getWrapGiftList also takes, so
 * it never sees a half-rebuilt list.
 */
package cn.v6.gift.giftutils;

import android.text.TextUtils;

import cn.v6.gift.bean.Gift;
import cn.v6.gift.bean.GiftConfigBean;
import cn.v6.gift.bean.GiftTypeConfig;
import cn.v6.gift.bean.WrapGiftType;
import cn.v6.gift.download.DownInfo;
import cn.v6.gift.download.FileLoader;
import cn.v6.v6library.socket.common.ZipUtil;
import cn.v6.v6library.utils.CollectionUtils;
import cn.v6.v6library.utils.FileStoragePathConfig;
import cn.v6.v6library.utils.FileUtil;
import cn.v6.v6library.utils.LogUtils;
import cn.v6.v6library.utils.MD5Utils;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class GiftJsonParser {

    private final String TAG = "GiftJsonParser";

    /**
     * Latest parsed config. It stays null until the first parse succeeds, and a failed or skipped
     * parse leaves the previous value in place.
     */
    private GiftConfigBean configBean;
    private Gson gson = new Gson();
    /**
     * Set to true only in refresh's onNext. The constructor's preload never sets it.
     */
    private boolean hasRefreshed = false;
    /**
     * Id-to-Gift cache filled lazily by getGiftBeanById. It holds the parsed instances and is
     * cleared on every parse so stale gifts are not returned.
     */
    private HashMap<String, Gift> giftArrayMap = new HashMap<>();

    public void setHasRefreshed(boolean hasRefreshed) {
        this.hasRefreshed = hasRefreshed;
    }

    public boolean isHasRefreshed() {
        return hasRefreshed;
    }

    /**
     * Runs only once, inside getInstance. The parse runs on an io thread, so getInstance returns
     * before configBean is filled.
     */
    private GiftJsonParser() {
        //预加载json
        Observable.create(new ObservableOnSubscribe<GiftConfigBean>() {

            @Override
            public void subscribe(ObservableEmitter<GiftConfigBean> emitter) throws Exception {
                synchronized (GiftJsonParser.this) { // the preload and refresh must not clear each other's tabs
                conversionJson();
                // getWrapGiftList only rebuilds when the list is empty, so clearing it here after
                // conversionJson makes the rebuild use the new config.
                if (wrapGiftTypes != null) {
                    wrapGiftTypes.clear();
                }
                if (giftArrayMap != null) {
                    giftArrayMap.clear();
                }
                getWrapGiftList();
                }
                // The preload emits no item, so its observer does nothing and no downloads start.
                // Only refresh() triggers initDownload.
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GiftConfigBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(GiftConfigBean giftConfigBean) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * other threads.
     */
    private volatile static GiftJsonParser instance;

    public static GiftJsonParser getInstance() {
        if (instance == null) {
            synchronized (GiftJsonParser.class) {
                if (instance == null) {
                    instance = new GiftJsonParser();
                }
            }
        }
        return instance;
    }

    /**
     * Every call starts an independent parse on an io thread. The subscription is not kept, so it
     * cannot be cancelled.
     */
    public void refresh() {
        LogUtils.iToFile("GLog.CONFIG", "2.1 refresh - ----------gift json");
        Observable.create(new ObservableOnSubscribe<GiftConfigBean>() {

            @Override
            public void subscribe(ObservableEmitter<GiftConfigBean> emitter) throws Exception {
                // The same lock guards the constructor's preload and the synchronized getters, so
                // a parse and a tab rebuild do not interleave.
                synchronized (GiftJsonParser.this) { // the preload and refresh must not clear each other's tabs
                conversionJson();
                if (wrapGiftTypes != null) {
                    wrapGiftTypes.clear();
                }
                if (giftArrayMap != null) {
                    giftArrayMap.clear();
                }
                getWrapGiftList();
                }
                LogUtils.iToFile("GLog.CONFIG", "2.2 gift json refresh 解析成功");
                // Emits the config that was just parsed, or the earlier one if this parse left
                // configBean unchanged.
                emitter.onNext(configBean);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GiftConfigBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(GiftConfigBean giftConfigBean) {
                LogUtils.iToFile("GLog.CONFIG", "2.3 gift json refresh 解析成功 next: "+giftConfigBean);
                // Runs on the main thread after parsing and tab rebuilding have finished, so
                // readers that see the flag get the new tabs.
                hasRefreshed = true;
                if (giftConfigBean != null) {
                    // The download pass reads configBean again through getGiftBeanList at this
                    // point, rather than using the emitted value.
                    initDownload();
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.eToFile("GLog.CONFIG", "2.4 gift json refresh 解析异常 onError:" + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Reads the cached config file named by FileStoragePathConfig and parses it with Gson into
     * configBean. If the file is missing, or reading or parsing throws, configBean keeps its old
     * value. An empty file makes Gson return null, which clears it.
     */
    private void conversionJson() {
        LogUtils.e(TAG, "conversionJson");
        InputStreamReader isr = null;
        String configJson = "";
        try {
            File giftConfigFile = new File(FileStoragePathConfig.getGiftConfigPath(), FileStoragePathConfig.getGiftConfigName());
            if (giftConfigFile.exists()) {
                isr = new InputStreamReader(new FileInputStream(giftConfigFile));
            }

            if (isr != null) {
                configJson = FileUtil.inputStream2String(isr);
                if (gson == null) {
                    gson = new Gson();
                }
                // The assignment only happens after a successful parse, so an exception thrown by
                // fromJson never replaces a good config.
                configBean = gson.fromJson(configJson, GiftConfigBean.class);
            }
        } catch (Exception e) {
            // 可能读取不到缓存，异常处理
            e.printStackTrace();
        }

        // Closes the reader after the try block, so it is closed both when reading succeeds and
        // when it throws.
        if (isr != null) {
            try {
                isr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public String getDefaultCid() {
        // Returns an empty string, not null, while no config is loaded. The same holds for
        // getVersion.
        return configBean != null ? configBean.defaultCid : "";
    }

    public String getVersion() {
        return configBean != null ? configBean.ver : "";
    }

    //子线程进行
    private void initDownload() {
        LogUtils.e(TAG, "gift initDownload");
        // getGiftBeanList() is evaluated when just() is built, on the calling (main) thread. Only
        // the flatMap and the downloads move to the io thread.
        Observable.just(getGiftBeanList()).flatMap(new Function<List<Gift>, ObservableSource<DownInfo>>() {
            @Override
            public ObservableSource<DownInfo> apply(List<Gift> giftBeanList) throws Exception {
                LogUtils.e(TAG, Thread.currentThread().getName());
                List<DownInfo> list = new ArrayList<>();
                list.addAll(getAllDownInfos(giftBeanList));
                LogUtils.iToFile("GLog.CONFIG", "3.1 preLoad gift size %s" + list.size());
                // Collects every DownInfo first, then emits them one at a time, so downloads run
                // one after another on a single io thread.
                return Observable.fromIterable(list);
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<DownInfo>() {
                    @Override
                    public void accept(DownInfo downInfo) throws Exception {
                        downZipFile(downInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 下载并解压礼物压缩包，区分svga动画还是普通文件
     */
    public void downZipFile(DownInfo downInfo) {
        // Can also be called directly by other code. It downloads and unzips on the caller's
        // thread, so callers should not use the main thread.
        if (downInfo == null) {
            return;
        }

        LogUtils.e(TAG, "start down " + downInfo.toString());
        FileLoader.checkFileExits(downInfo);
        // isCorrect is read after checkFileExits has inspected the local copy. If it is true, the
        // download is skipped and only the unzip runs again.
        if (downInfo.isCorrect()) {
            //以前已经下载好了文件， 直接解压
            if (downInfo.getDownUrl().endsWith(".zip")) {
                File zipFile = new File(downInfo.getFilePath(), downInfo.getFileName());
                // Extra info 2 is set in getAllDownInfos for SVGA packages. These are unzipped
                // into the SVGA folder, keyed by the MD5 of the download URL; all other zips go to
                // the general gift resource folder.
                if (downInfo.getExtraInfo() == 2) {
                    LogUtils.e(TAG, "原先就有解压svga文件 " + downInfo.toString());
                    ZipUtil.unZipSvgaFile(zipFile.getAbsolutePath(), FileStoragePathConfig.getGiftResSvgaPath(), MD5Utils.getMD5Str(downInfo.getDownUrl()));
                } else {
                    LogUtils.e(TAG, "原先就有解压文件 " + downInfo.toString());
                    ZipUtil.unZipFile(zipFile.getAbsolutePath(), FileStoragePathConfig.getGiftResPath());
                }
            }
        } else {
            //以前没有下载好文件，需要重新下载
            LogUtils.i("GLog.CONFIG", "download  file not exit " + downInfo.toString());
            // If startDown throws an IOException, it is only logged and the file stays unpacked
            // until a later pass.
            try {
                FileLoader.startDown(downInfo);
                // isCorrect is checked again after startDown, so a failed or mismatched download
                // is not unzipped.
                if (downInfo.isCorrect() && downInfo.getDownUrl().endsWith(".zip")) {
                    //下载成功后，解压文件
                    File zipFile = new File(downInfo.getFilePath(), downInfo.getFileName());
                    if (zipFile.exists()) {
                        if (downInfo.getExtraInfo() == 2) {
                            LogUtils.e(TAG, "下载成功解压svga文件 " + downInfo.toString());
                            //如果存在则解压
                            ZipUtil.unZipSvgaFile(zipFile.getAbsolutePath(), FileStoragePathConfig.getGiftResSvgaPath(), MD5Utils.getMD5Str(downInfo.getDownUrl()));
                        } else {
                            LogUtils.e(TAG, "下载成功解压文件 " + downInfo.toString());
                            //如果存在则解压
                            ZipUtil.unZipFile(zipFile.getAbsolutePath(), FileStoragePathConfig.getGiftResPath());
                        }

                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }


    /**
     * Builds the download list for all gifts. One gift can add several entries: one for its main
     * resource chosen by gtype, plus one for each numbered, ranged, sustained-hit, special and
     * random animation. A null list yields an empty result.
     */
    private List<DownInfo> getAllDownInfos(List<Gift> list) {
        if (list == null) {
            return new ArrayList<>();
        }
        List<DownInfo> infos = new ArrayList<>();
        for (Gift bean : list) {

            if ("1484".equals(bean.getId())) {
                LogUtils.e("GiftJson", bean.toString());
            }
            // gtype 8 is an SVGA package, marked with extra info 2 so downZipFile sends it to the
            // SVGA unzip path.
            if (bean.getGtype().equals("8")) {
                DownInfo downInfo = GiftUtil.conversionGiftRarDownInfo(bean);
                if (downInfo != null) {
                    downInfo.setExtraInfo(2);
                    downInfo.setGiftId(bean.getId());
                    infos.add(downInfo);
                }
            }

            if (bean.getGtype().equals("6")) {
                DownInfo downInfo = GiftUtil.conversionGiftMp3DownInfo(bean);
                if (downInfo != null) {
                    downInfo.setGiftId(bean.getId());
                    infos.add(downInfo);
                }

            }
            // gtype 9 uses the MP4 alpha converter with the gift's mobile path and MD5. Unlike
            // types 8 and 6, its result is used without a null check.
            if (bean.getGtype().equals("9")) {
                DownInfo downInfo = GiftUtil.conversionMp4Alpha(bean, bean.getMobilenewpath(), bean.getMobilenewpathmd5());
                downInfo.setGiftId(bean.getId());
                infos.add(downInfo);
            }
            // gtypes 10 and 11 both go through the VAP converter.
            if (bean.getGtype().equals("10") || TextUtils.equals(bean.getGtype(), "11")) {
                DownInfo downInfo = GiftUtil.conversionVap(bean, bean.getMobilenewpath(), bean.getMobilenewpathmd5());
                downInfo.setGiftId(bean.getId());
                infos.add(downInfo);
            }
            if (bean.getNumanimation() != null && bean.getNumanimation().size() != 0) {
                String giftId = bean.getId();
                List<Gift.NumAnimation> numanimationList = bean.getNumanimation();
                int size = numanimationList.size();
                for (int i = 0; i < size; i++) {
                    Gift.NumAnimation numAnimation = numanimationList.get(i);
                    // Entries of type 1 and entries without a URL are dropped before any converter
                    // runs.
                    if ("1".equals(numAnimation.getType()) || TextUtils.isEmpty(numAnimation.getUrl())) {//跳过图片
                        continue;
                    }

                    if ("2".equals(numAnimation.getType())) {
                        DownInfo downInfo = GiftUtil.conversionNumGiftDownInfo(giftId, numAnimation);
                        if (downInfo != null) {
                            downInfo.setExtraInfo(2);
                            downInfo.setGiftId(bean.getId());
                            infos.add(downInfo);
                        }
                    } else if ("3".equals(numAnimation.getType())) {
                        // MP4 entries from the numbered animations are added without setGiftId,
                        // unlike the SVGA entries above.
                        infos.add(GiftUtil.conversionMp4Alpha(bean, numAnimation.getUrl(), numAnimation.getMd5()));
                    }
                }
            }

            List<Gift.NumAnimationNew> numanimationnew = bean.getNumanimationnew();
            if (numanimationnew != null && numanimationnew.size() > 0) {
                String gitid = bean.getId();
                int size = numanimationnew.size();
                for (int i = 0; i < size; i++) {

                    Gift.NumAnimationNew rank = numanimationnew.get(i);

                    // Type 2 is a ranged SVGA, type 3 is MP4 alpha, and any type accepted by
                    // isVapOrVapXType is VAP. Other types add nothing.
                    if ("2".equals(rank.getType())) {
                        DownInfo downInfo = GiftUtil.conversionRangeGiftDownInfo(gitid, rank);
                        if (downInfo != null) {
                            downInfo.setGiftId(bean.getId());
                            infos.add(downInfo);
                        }
                    } else if ("3".equals(rank.getType())) {
                        infos.add(GiftUtil.conversionMp4Alpha(bean, rank.getUrl(), rank.getMd5()));
                    } else if (rank.isVapOrVapXType()) {
                        infos.add(GiftUtil.conversionVap(bean, rank.getUrl(), rank.getMd5()));
                    }
                }
            }


            //礼物持续连击
            List<Gift.Sustainhit> sustainhit = bean.getSustainhit();
            if (sustainhit != null && sustainhit.size() > 0) {
                int sustainhitsize = sustainhit.size();
                for (int j = 0; j < sustainhitsize; j++) {
                    Gift.Sustainhit sustainhit1 = sustainhit.get(j);
                    // Sustained-hit entries use the gift type codes 9 and 10/11, not the 2/3 codes
                    // used by the animation lists.
                    if (sustainhit1.getType().equals("9")) {
                        DownInfo downInfo = GiftUtil.conversionMp4Alpha(bean, sustainhit1.getUrl(), sustainhit1.getMd5());
                        downInfo.setGiftId(bean.getId());
                        infos.add(downInfo);
                    }

                    if (sustainhit1.getType().equals("10") ||
                            TextUtils.equals(sustainhit1.getType(), "11")) {
                        DownInfo downInfo = GiftUtil.conversionVap(bean, sustainhit1.getUrl(), sustainhit1.getMd5());
                        downInfo.setGiftId(bean.getId());
                        infos.add(downInfo);
                    }
                }
            }

            //送特殊礼物
            List<Gift.NumAnimationNew> donghua = bean.getDonghua();
            if (donghua != null && donghua.size() > 0) {
                String gitid = bean.getId();
                int size = donghua.size();
                for (int i = 0; i < size; i++) {
                    Gift.NumAnimationNew rank = donghua.get(i);

                    if ("2".equals(rank.getType())) {
                        DownInfo downInfo = GiftUtil.conversionRangeGiftDownInfo(gitid, rank);
                        if (downInfo != null) {
                            downInfo.setGiftId(bean.getId());
                            infos.add(downInfo);
                        }
                    } else if ("3".equals(rank.getType())) {
                        infos.add(GiftUtil.conversionMp4Alpha(bean, rank.getUrl(), rank.getMd5()));
                    } else if (rank.isVapOrVapXType()) {
                        infos.add(GiftUtil.conversionVap(bean, rank.getUrl(), rank.getMd5()));
                    }

                    // An entry without a rank list has already added its own resource above, so
                    // the loop moves on to the next entry.
                    if (CollectionUtils.isEmpty(rank.getRankList())) {
                        continue;
                    }
                    List<Gift.NumAnimationNew.RankBean> rankList = rank.getRankList();
                    for (Gift.NumAnimationNew.RankBean rb : rankList) {
                        if ("2".equals(rb.getType())) {
                            // conversionRangeGiftDownInfo reads its values from the entry, so each
                            // type-2 rank bean's rank range, URL and MD5 are copied into it first.
                            // The entry in configBean therefore keeps the values of the last
                            // type-2 rank bean after this loop.
                            rank.setErank(rb.getErank());
                            rank.setSrank(rb.getSrank());
                            rank.setUrl(rb.getUrl());
                            rank.setMd5(rb.getMd5());
                            DownInfo downInfo = GiftUtil.conversionRangeGiftDownInfo(gitid, rank);
                            // A null conversion result is skipped.
                            if (downInfo != null) {
                                LogUtils.e("GiftJsonParser", "conversionRangeGiftDownInfo" + downInfo.toString());
                                downInfo.setGiftId(bean.getId());
                                infos.add(downInfo);
                            }
                        } else if ("3".equals(rb.getType())) {
                            // MP4 and VAP rank beans are converted from their own URL and MD5
                            // without touching the parent entry.
                            infos.add(GiftUtil.conversionMp4Alpha(bean, rb.getUrl(), rb.getMd5()));
                        } else if (rb.isVapOrVapXType()) {
                            infos.add(GiftUtil.conversionVap(bean, rb.getUrl(), rb.getMd5()));
                        }
                    }
                }
            }


            List<Gift.RandomAnimation> randAnimation = bean.getRandanimation();
            if (randAnimation != null && randAnimation.size() > 0) {
                int size = randAnimation.size();
                for (int i = 0; i < size; i++) {
                    Gift.RandomAnimation rank = randAnimation.get(i);
                    // Random animations use the separate getRandomSvgaDownInfo converter for type
                    // 2, which does not take the gift id.
                    if ("2".equals(rank.getType())) {
                        DownInfo downInfo = GiftUtil.getRandomSvgaDownInfo(rank);
                        if (downInfo != null) {
                            downInfo.setGiftId(bean.getId());
                            infos.add(downInfo);
                        }
                    } else if ("3".equals(rank.getType())) {
                        infos.add(GiftUtil.conversionMp4Alpha(bean, rank.getUrl(), rank.getMd5()));
                    } else if (rank.isVapOrVapXType()) {
                        infos.add(GiftUtil.conversionVap(bean, rank.getUrl(), rank.getMd5()));
                    }
                }
            }

        }

        return infos;
    }


    public List<Gift> getGiftBeanList() {
        // Returns the config's own list, not a copy, or a new empty list when there is no config
        // or no gifts.
        return configBean != null && configBean.gifts != null ? configBean.gifts : new ArrayList<Gift>();
    }

    /**
     * Tab cache for the main gift panel. It is built by getWrapGiftList and emptied on each parse.
     */
    private List<WrapGiftType> wrapGiftTypes;


    /**
     * Builds the tabs only while the cache is empty; otherwise it returns the same list object.
     */
    public synchronized List<WrapGiftType> getWrapGiftList() {
        LogUtils.iToFile("GLog.CONFIG", "2.11 获取礼物列表分类");

        if (wrapGiftTypes == null) {
            wrapGiftTypes = new ArrayList<>();
        }

        if (wrapGiftTypes.isEmpty()) {
            // Returns the empty list without building anything, so a later call after a successful
            // parse still builds the tabs.
            if (configBean == null) {
                return wrapGiftTypes;
            }
            List<GiftTypeConfig> cfg = configBean.typeCfgV1;

            LogUtils.iToFile("GLog.CONFIG", "2.12 礼物分类:" + cfg);

            List<Gift> gifts = configBean.gifts;
            // Tabs follow the order of typeCfgV1. Example: cids [1, 11, 3] give tabs 1, 11, 3, and
            // then 11 is moved to the end, giving 1, 3, 11.
            if (cfg != null) {
                int vipIndex = -1;
                for (int i = 0; i < cfg.size(); i++) {
                    // cid 为 "11" 的分类单独处理，放到最后
                    GiftTypeConfig zoneTypeCfg = cfg.get(i);
                    WrapGiftType wrapGiftType = new WrapGiftType();
                    wrapGiftType.setTag(zoneTypeCfg.cid);
                    wrapGiftType.setTagName(zoneTypeCfg.title);
                    if ("11".equals(zoneTypeCfg.cid)){
                        vipIndex = i;
                    }
                    List<Gift> typeGifts = new ArrayList<>();
                    // Each gift is matched by exact cid equality. A gift whose cid matches no tab
                    // appears in none, and a blank cid never matches.
                    for (Gift gift : gifts) {
                        if (!TextUtils.isEmpty(gift.getCid()) && gift.getCid().equals(zoneTypeCfg.cid)) {
                            typeGifts.add(gift);
                        }
                    }
                    wrapGiftType.setTypeGiftList(typeGifts);
                    wrapGiftTypes.add(wrapGiftType);
                    LogUtils.iToFile("GLog.CONFIG", "2.13 分类:" + zoneTypeCfg.title);
                }
                // If several configs have cid 11, only the last one found is moved.
                if (vipIndex >=0){

                    WrapGiftType remove = wrapGiftTypes.remove(vipIndex);
                    wrapGiftTypes.add(remove);
                }
            }
        }

        return wrapGiftTypes;
    }



    /**
     * Cache for the IM gift tab. It is not cleared by the preload or by refresh, so once built it
     * keeps the gifts of the config loaded at that time.
     */
    private List<WrapGiftType> imWrapGiftTypes;

    /***
     * 获取im中的礼物列表
     */
    public synchronized List<WrapGiftType> getIMWrapGiftList() {
        // Builds a single untitled tab that holds only gifts whose rtype is u100.
        LogUtils.iToFile("GLog.CONFIG", "2.11 获取IM礼物列表分类");

        if (imWrapGiftTypes == null) {
            imWrapGiftTypes = new ArrayList<>();
        }

        // A missing config returns the empty list, and the next call tries again.
        if (imWrapGiftTypes.isEmpty()) {
            if (configBean == null) {
                return imWrapGiftTypes;
            }


            List<Gift> gifts = configBean.gifts;
            List<Gift> cIds = new ArrayList<>();
            WrapGiftType wrapGiftType = new WrapGiftType();
            for (Gift gift : gifts) {
                //等于u100
                if (!TextUtils.isEmpty(gift.getRtype()) && TextUtils.equals("u100", gift.getRtype())) {
                    cIds.add(gift);
                    continue;
                }
            }

            // Sorts by the numeric sort field, largest first. Example: sorts "12", "5", "x" give
            // the order 12, 5, x, because an unparseable value counts as 0.
            Collections.sort(cIds, new Comparator<Gift>() {
                @Override
                public int compare(Gift o1, Gift o2) {
                    int sortY = getSafeInt(o2.getSort());
                    int sortX = getSafeInt(o1.getSort());
                    return sortY - sortX;
                }
            });

            wrapGiftType.setTypeGiftList(cIds);


            imWrapGiftTypes.add(wrapGiftType);
        }

        return imWrapGiftTypes;
    }

    /**
     * Returns 0 for null or non-numeric input, so such gifts sort as if their sort value were
     * zero.
     */
    private int getSafeInt(String str) {
        int result = 0;
        try {
            result = Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns a clone of the cached gift, so callers never receive the instance held in the map or
     * the config. Returns null for an empty id or an id that no gift has.
     */
    public Gift getGiftBeanById(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        LogUtils.d("GiftJsonParser", "praser giftbean" + id);
        // The map is checked first. On a miss, the gift list is searched in order and the first
        // match by id is cached.
        Gift downGift = giftArrayMap.get(id);

        LogUtils.d("GiftJsonParser", "praser tempGift" + downGift);
        if (downGift == null) {
            for (Gift gift : getGiftBeanList()) {
                try {
                    if (id.equals(gift.getId())) {
                        // The parsed instance is cached and only its clone is returned. Later hits
                        // clone that same instance again.
                        giftArrayMap.put(id, gift);
                        downGift = gift.clone();
                        return downGift;
                    }

                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
            LogUtils.d("GiftJsonParser", "praser giftbean12345");
        } else {
            // If cloning fails on a cache hit, the cached instance itself is returned.
            try {
                LogUtils.d("GiftJsonParser", "praser giftbean122222");
                downGift = downGift.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }

        }

        return downGift;
    }

}
