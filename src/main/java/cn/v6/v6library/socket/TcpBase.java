/*
 * Holds connection settings shared by the pipe classes: host, group, port, timeout, login string,
 * encpass and extra commands. It also declares the send queue and the received-event list that
 * subclasses fill and drain. Two static helpers serve every pipe. One builds a lazily created
 * thread pool and exposes it as an RxJava Scheduler, which TcpPipe uses to run its dispatch loop.
 * The other builds a Retrofit instance on the room OkHttp client with asynchronous RxJava2 calls.
 */
package cn.v6.v6library.socket;

import cn.v6.v6library.manager.OkHttpManager;
import cn.v6.v6library.net.CustomGsonConverterFactory;
import cn.v6.v6library.net.RetrofitUtils;
import cn.v6.v6library.net.StringConverterFactory;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 *
 * TcpPipe的基类
 */

public class TcpBase {
    private String host,group;
    /**
     * Raw queue with no element type; it stays null here, so subclasses must create it before use.
     */
    protected BlockingQueue sendQueue = null;// 待发送队列
    /**
     * Stays null until TcpPipe.addRecEvent first creates it as a synchronized LinkedList.
     */
    protected List<ReceiveEvent> receiveEvents = null;
    private int port,timeout;
    private String loginStr,encpass;
    protected final int bufSize = 10000; // 输入缓冲区大小
    /**
     * Starts as an empty list, but the setter replaces the reference, so a caller can make it
     * null.
     */
    private List<String> mExtraCmd = new ArrayList<>();


    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getLoginStr() {
        return loginStr;
    }

    public void setLoginStr(String loginStr) {
        this.loginStr = loginStr;
    }

    public String getEncpass() {
        return encpass;
    }

    public void setEncpass(String encpass) {
        this.encpass = encpass;
    }

    public List<String> getmExtraCmd() {
        return mExtraCmd;
    }

    public void setmExtraCmd(List<String> mExtraCmd) {
        this.mExtraCmd = mExtraCmd;
    }



    private static ThreadPoolExecutor poolExecutor;
    private static LinkedBlockingQueue linkedBlockingQueue;
    private static ExecutorService poolExecutor(){
        if (poolExecutor != null) {
            return poolExecutor;
        }

        linkedBlockingQueue = new LinkedBlockingQueue();
        // Keeps 4 core threads, with a maximum of 6 and a 3-minute idle timeout; because the
        // LinkedBlockingQueue is unbounded, tasks beyond the four busy threads wait in the queue.
        poolExecutor = new ThreadPoolExecutor(4,6,3, TimeUnit.MINUTES,linkedBlockingQueue);
        return poolExecutor;
    }

    public static Scheduler getTcpSchedulers(){
        // Each call wraps the same executor in a new Scheduler, so all pipes share one pool.
        return Schedulers.from(poolExecutor());
    }

    /**
     * 获取异步的ROomRetrofit
     */
    public static Retrofit getRoomAsyncRetrofit(RetrofitUtils.RetrofitConverter converterType,String baseUrl){

        Converter.Factory converterFactory;
        // Only GSON selects the custom Gson converter; any other value, including null, falls
        // through to the string converter.
        if (RetrofitUtils.RetrofitConverter.GSON == converterType) {
            converterFactory = CustomGsonConverterFactory.create();
        } else {
            converterFactory = StringConverterFactory.create();
        }

        // A new Retrofit is built on every call; createAsync makes the RxJava calls run
        // asynchronously, and Retrofit rejects a malformed baseUrl with an exception.
        Retrofit retrofit = new Retrofit.Builder()
                .client(OkHttpManager.getInstance().getRoomOkHttpClient())
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                .baseUrl(baseUrl)
                .build();
        return retrofit;
    }

}
