/*
 * Abstract base for support-library fragments that routes the lifecycle into overridable hooks,
 * page analytics, and the app's message and request managers. onStart, onResume, onPause, onStop
 * and onDestroyView are final and call start, resume, pause, stop and clear, so subclasses
 * override those hooks instead. One lazily created MessageSequenceId tags requests, messages and
 * listeners sent through this fragment, and onDetach uses it to unregister, drop and cancel them
 * in one sweep. Toast and loading-dialog helpers forward to the hosting JDBBaseFragmentActivity
 * and do nothing when no activity is attached.
 */
package com.sytalia.jyxca.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.sytalia.jyxca.DevConfig;
import com.sytalia.jyxca.JDBApplication;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.sytalia.jyxca.business.request.JDBRequest;
import com.sytalia.jyxca.common.MessageSequenceId;
import com.sytalia.jyxca.common.lib.util.JDBLog;
import com.sytalia.jyxca.common.lib.volley.RequestQueueManager;
import com.android.volley.VolleyError;
import com.sytalia.jyxca.common.mds.Message;
import com.sytalia.jyxca.common.mds.MessageListener;
import com.sytalia.jyxca.common.mds.MessageManager;
import com.sytalia.jyxca.common.mds.ResponsedMessage;
import com.umeng.analytics.MobclickAgent;

public abstract class JDBBaseFragment extends Fragment {

    public static final String TAG = "BaseFragment";

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected View mContainerView;
    /**
     * startTime is set in onActivityCreated; endTime stays 0 until the first visible resume in a
     * test build, and 0 means the UI cost has not been logged yet.
     */
    private long startTime;
    private long endTime;
    /**
     * Created by getUniqueId on first use; while it is null nothing was tagged, so onDetach skips
     * cleanup.
     */
    private MessageSequenceId mId = null;
    private OnShowListener onShowListener;
    /**
     * Set through setPrimary; decides whether a visible resume calls onPrimary.
     */
    private boolean isPrimary;
    private boolean isPageStarted;
    /**
     * Holds a single receiver: a second registerViewReceiver call replaces the reference, and
     * onDestroyView unregisters only the one held.
     */
    private BroadcastReceiver mViewReceiver;

    /**
     * Reads the string through the application instance, so it works even when the fragment is not
     * attached to an activity.
     */
    public String safeGetString(int rid) {
        return JDBApplication.sharedInstance().getString(rid);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Start point of the UI-cost measurement that onResume logs.
        startTime = System.currentTimeMillis();
        onCreateContent(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onAttach(Activity act){
        super.onAttach(act);
    }

    protected void onCreateContent(Bundle savedInstanceState){

    }

    public abstract void onEnterAnimationEnd(Animation animation);

    /**
     * Showing or hiding a fragment through a transaction does not run its lifecycle, so this
     * routes the change to onResume or onPause, and through them to the resume/pause hooks and
     * page analytics.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            onResume();
        }else{
            onPause();
        }
    }



    /**
     * Same as !isHidden().
     */
    protected boolean isShow(){
        if (isHidden()) {
            return false;
        } else {
            return true;
        }
    }

    public final void onPause(){
        super.onPause();
        pause();
        // Only a page that onResume started is ended, so a hidden fragment sends no unmatched end.
        if (isPageStarted) {
            MobclickAgent.onPageEnd("MainScreen");
            isPageStarted = false;
        }
    }

    public final void onResume(){
        super.onResume();
        resume();
        // A hidden fragment still runs resume(), but skips onPrimary, the cost log and the page
        // start, which keeps onPageStart and onPageEnd paired through isPageStarted.
        if(isShow()){
            if(isPrimary){
                onPrimary();
            }
            // Example: startTime 1000 and a first visible resume at 1350 log "UI costs:350ms";
            // endTime is then nonzero, so later resumes log nothing.
            if (DevConfig.isProductUnderTest() && endTime == 0) {
                endTime = System.currentTimeMillis();
                JDBLog.w(getClass().getName() + " UI costs:" + (this.endTime - this.startTime) + "ms");
            }
            MobclickAgent.onPageStart("MainScreen");
            isPageStarted = true;
        }
    }

    public final void onStart(){
        super.onStart();
        start();
    }

    public final void onStop(){
        super.onStop();
        stop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    /**
     * Default source id is 0.
     */
    public int getFromID(){
        return 0;
    }

    protected void resume() {
    }

    protected void stop() {
    }

    protected void pause(){
    }

    protected void start(){
    }

    /**
     * clear runs first, then the receiver is unregistered before the view is torn down by super.
     */
    public final void onDestroyView(){
        clear();
        if (mViewReceiver != null) {
            getActivity().unregisterReceiver(mViewReceiver);
            mViewReceiver = null;
        }
        super.onDestroyView();
    }

    /**
     * Registers the receiver of this view, not exported, so only this app's broadcasts reach it;
     * onDestroyView unregisters it.
     */
    protected void registerViewReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        mViewReceiver = receiver;
        // The flag overload of registerReceiver exists from API 33; earlier versions use the
        // two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }
    }

    public void setOnShowListener(OnShowListener listener){
        this.onShowListener = listener;
    }

    public OnShowListener getOnShowListener(){
        return onShowListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public void clear(){

    }
    /**
     * When attached, the activity runs the task, at once if already on the UI thread; otherwise it
     * is posted to the view, and with neither the runnable is dropped.
     */
    public void runOnUiThread(Runnable run){
        if(isAdded()){
            getActivity().runOnUiThread(run);
        }else if(getView() != null){
            getView().post(run);
        }
    }

    protected void onFinishRequest(String data) {

    }

    protected void onError(VolleyError error) {

    }

    protected void startLoadingDialog() {
        JDBBaseFragmentActivity act = getBaseFragmentActivity();
        if (act != null) {
            act.showSimpleLoadingDialog("正在加载");
        }
    }

    protected void cancelLoadingDialog() {
        JDBBaseFragmentActivity act = getBaseFragmentActivity();
        if (act != null) {
            act.closeSimpleLoadingDialog();
        }
    }

    /**
     * Returns null when detached, which every helper below checks; the cast fails if the host is
     * another activity type.
     */
    protected JDBBaseFragmentActivity getBaseFragmentActivity(){
        return (JDBBaseFragmentActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Listeners, pending messages and page requests all share mId, so one id removes them
        // together.
        if(mId != null){
            MessageManager.getInstance().unRegisterListener(mId);
            MessageManager.getInstance().removeMessage(mId);
            RequestQueueManager.getInstance().cancelPageRequests(mId);
        }
    }

    protected void sendRequest(JDBRequest request) {
        // The page tag lets onDetach cancel this request through cancelPageRequests.
        request.setTag(getUniqueId());
        RequestQueueManager.getInstance().sendJDBRequest(request);
    }

    protected void sendRequest(JDBRequest request, RequestQueueManager.RequestParamsPrepareCallback callback) {
        request.setTag(getUniqueId());
        RequestQueueManager.getInstance().sendJDBRequest(request, callback);
    }

    public void showWarningToast(JDBBaseResult result) {
        JDBBaseFragmentActivity act = getBaseFragmentActivity();
        if (act != null) {
            act.showWarningToast(result);
        }
    }

    public void showSuccessToast(JDBBaseResult result) {
        JDBBaseFragmentActivity act = getBaseFragmentActivity();
        if (act != null) {
            act.showSuccessToast(result);
        }
    }

    public void showWarningToast(int strId) {
        JDBBaseFragmentActivity act = getBaseFragmentActivity();
        if (act != null) {
            act.showWarningToast(strId);
        }
    }

    public void showWarningToast(String str) {
        JDBBaseFragmentActivity act = getBaseFragmentActivity();
        if (act != null) {
            act.showWarningToast(str);
        }
    }

    public void showSuccessToast(int strId) {
        JDBBaseFragmentActivity act = getBaseFragmentActivity();
        if (act != null) {
            act.showSuccessToast(strId);
        }
    }

    public void showSuccessToast(String str) {
        JDBBaseFragmentActivity act = getBaseFragmentActivity();
        if (act != null) {
            act.showSuccessToast(str);
        }
    }

    public void sendMessage(Message msg) {
        if (msg != null) {
            // An existing tag is kept, so only untagged messages are claimed for this page.
            if(msg.getTag() == null){
                msg.setTag(getUniqueId());
            }
            MessageManager.getInstance().sendMessage(msg);
        }
    }

    public void registerListener(MessageListener<?> listener){
        // A listener that already has a tag keeps it; a null listener is still passed on to the
        // manager.
        if(listener != null && listener.getTag() == null){
            listener.setTag(getUniqueId());
        }
        MessageManager.getInstance().registerListener(listener);
    }

    /**
     * Created once and reused for the fragment's lifetime, so every tag from this fragment is the
     * same object.
     */
    public MessageSequenceId getUniqueId() {
        if (mId == null) {
            mId = MessageSequenceId.gen();
        }
        return mId;
    }

    /**
     * If the fragment is already resumed, onPrimary fires now; otherwise it fires at the next
     * visible onResume.
     */
    public void setPrimary(boolean primary) {
        isPrimary = primary;
        if(isResumed() && isPrimary){
            onPrimary();
        }
    }
    public boolean isPrimary(){
        return isPrimary;
    }

    public void onPrimary(){
    }

    /**
     * Only stored and returned here; the base class never calls these methods.
     */
    public interface OnShowListener{

        public void onShowFromNet();

        public void onShowFromLocal();

        boolean isOnShow();

        boolean isReShow();
    }

    public abstract void setTabIndex(int index);

    /**
     * Compares by reference, so only the exact object from getUniqueId matches; a null response or
     * original message gives false.
     */
    public boolean isMessageBelongToCurrentPage(ResponsedMessage responsedMessage) {
        if(responsedMessage!=null &&responsedMessage.getOrginalMessage()!=null && responsedMessage.getOrginalMessage().getTag() == getUniqueId()){
            return true;
        }
        return false;
    }

}
