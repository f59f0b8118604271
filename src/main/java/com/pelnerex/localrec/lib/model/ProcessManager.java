/*
 * Runs a recorded process as an ordered walk over nodes, each holding a list of components, using
 * a cursor made of the current node index and component index plus the position held before the
 * last advance. setProcessNode loads the data, resets every status and puts the cursor at the
 * first node. startProcess or a restart method marks the component at the cursor with status 1 and
 * passes it to checkCapacity, which hands it to the ProcessCallback method matching its code. The
 * callback's owner then calls doNextNode, which records status 2 (success) or 3 (failure), moves
 * the cursor, closes finished nodes and dispatches the next component. Every method reads and
 * writes the same cursor fields, so setProcessNode and setProcessCallback must run before the walk
 * starts.
 */
package com.pelnerex.localrec.lib.model;

import android.util.Log;

import com.pelnerex.ai.commonlib.config.DoubleRecordConfig;
import com.pelnerex.ai.commonlib.utils.AIUtils;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.localrec.lib.util.MediaPlayerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one shared instance through getInstance, but the constructor is public as well;
 * checkCapacity's fallback branch calls getInstance().doNextNode, so it advances the shared
 * instance and not necessarily this one.
 */
public class ProcessManager {

    private final String TAG = "ProcessManager";

    private static ProcessManager mInstance;

    /**
     * Index into mNodes of the node being run; it is equal to mNodes.size() once doNextNode has
     * moved past the last node.
     */
    private int CURRNT_NODE = 0;

    private int CURRNT_NODE_SIZE = 0;

    /**
     * Index of the running component inside the current node; doNextNode increments it and
     * compares it with CURRNT_NODE_COMPONENT_SIZE to detect the end of the node.
     */
    private int CURRNT_NODE_COMPONENT = 0;

    /**
     * Component count of the current node; it must be refreshed each time CURRNT_NODE changes, or
     * doNextNode would judge the end of a node by the previous node's size.
     */
    private int CURRNT_NODE_COMPONENT_SIZE = 0;

    /**
     * Cursor copied by doNextNode before it advances; reStartBeforeProcess and isLastComponentTTS
     * read it to find the component run just before the current one.
     */
    private int BEFORE_NODE;

    private int BEFORE_NODE_COMPONENT;


    /**
     * Points at the same list object as mProcessNode.data.node, so the ZONE filtering and all
     * status changes are also seen through getNodes, getFirstNode and the success checks.
     */
    private List<Node> mNodes;

    /**
     * Keeps the isSuccess value passed to the most recent doNextNode call that got past its early
     * returns.
     */
    public boolean isSuccessLastNode = true;

    private ProcessNodeV3 mProcessNode;

    private ProcessCallback mProcessCallback;

    /**
     * Becomes true when the cursor moves past the last node and is cleared only by startProcess;
     * while it is set, isContinue stops doNextNode from dispatching further components.
     */
    private boolean FISH_STATE = false;

    /**
     * Set by remarkProcess(int, int) when a rerun steps back to the TTS component just before its
     * target, so that isContinue still lets the target itself run after the process has finished.
     */
    private boolean IS_PREVIOUS_NODE = false;

    /**
     * Both placeholders are filled in checkCapacity: the first with pcode, nid and ncode joined by
     * underscores, the second with the component's discourse bid.
     */
    private String mFileNameFormat = "tts-%s-%s.wav";


    private String mPath;

    public static ProcessManager getInstance() {
        if (null == mInstance) {
            mInstance = new ProcessManager();
        }
        return mInstance;
    }

    public ProcessManager(){

    }


    /**
     * Drops the shared instance so that the next getInstance call builds a fresh one, with the
     * cursor and flags back at their initial values.
     */
    public static void setInstanceNUll() {
        mInstance = null;
    }


    public void setProcessNode(ProcessNodeV3 processNode) {
        this.mProcessNode = processNode;
        // The TTS folder is read on every load, so the audio paths built later in checkCapacity
        // always point into the folder current at load time.
        mPath = MsFileUtils.getTtsFolder();
        if (null != mProcessNode && null != mProcessNode.data){
            mNodes = mProcessNode.data.node;

            //ZONE 类型下，删除 nType 为 2 的节点
            if(DoubleRecordConfig.getDoubleType() == DoubleRecordConfig.DoubleType.ZONE && null != mNodes ){
               // Matching nodes are collected first and removed afterwards with removeAll, because
               // removing from a list while a for-each loop walks over it throws
               // ConcurrentModificationException.
               List<Node> nodeList = new ArrayList<>();
               for(Node node: mNodes){
                   if(node.nType == 2){
                       nodeList.add(node);
                   }
               }
               mNodes.removeAll(nodeList);
            }

            // Statuses are reset after the filtering, so only the nodes that remain are cleared
            // back to 0.
            cleanNodeState();
            if (null != mNodes && mNodes.size() > 0) {
                CURRNT_NODE = 0;
                CURRNT_NODE_SIZE = mNodes.size();
            }
            CURRNT_NODE_COMPONENT = 0;
            // getComponents reads mProcessNode.data.node, which is the filtered list itself, so
            // index 0 here is the first node that remains after filtering.
            CURRNT_NODE_COMPONENT_SIZE = null != getComponents(CURRNT_NODE) ? getComponents(CURRNT_NODE).size() : 0;

            MsLog.i(TAG, "流程信息设置成功, 获取总节点数:" + mNodes.size());
        } else {
            MsLog.e(TAG, "设置的流程数据为空!");
        }
    }

    /**
     * 清除状态
     */
    public void cleanNodeState(){
        // Sets every node and component status to 0; a node whose component list is null or empty
        // only has its own status reset.
        if(null != mNodes){
            for(Node node : mNodes){
                node.status = 0;
                List<Node.Component> components = node.component;
                if(null == components || components.size() <= 0){
                    continue;
                }
                for(Node.Component component : components){
                    component.status = 0;
                }
            }
        }
    }

    /**
     * 获取所有流程节点， 包含节点内部所有能力
     */
    public List<Node> getNodes() {
        // Returns the live list rather than a copy, so a caller that changes it also changes what
        // the cursor walks over.
        if (null != mProcessNode && null != mProcessNode.data) {
            return mProcessNode.data.node;
        }
        return null;
    }

    /**
     * 获取流程json
     */
    public ProcessNodeV3.ProcessJson getProcess() {
        if (null != mProcessNode && null != mProcessNode.data) {
            return mProcessNode.data;
        }
        return null;
    }




    /**
     * 获取首个流程节点
     */
    public Node getFirstNode() {
        if (null != mProcessNode && null != mProcessNode.data && null != mProcessNode.data.node &&
                mProcessNode.data.node.size() > 0) {
            return mProcessNode.data.node.get(0);
        }
        return null;
    }

    /**
     * 获取全局节点
     */
    public List<ProcessNodeV3.Componentg> getGlobalNodes() {
        if (null != mProcessNode && null != mProcessNode.data) {
            return mProcessNode.data.componentg;
        }
        return null;
    }

    /**
     * 获取指定节点下的所有能力
     */
    public List<Node.Component> getComponents(int position) {
        // Reads straight from the process data by position, so an index outside the node list
        // throws IndexOutOfBoundsException from List.get.
        if (null != mProcessNode) {
            return mProcessNode.data.node.get(position).component;
        }
        return null;
    }


    /**
     * 开始按顺序执行流程
     */
    public void startProcess() {
        // Starting clears the finished flag, but the cursor is not moved, so after setProcessNode
        // the run starts at node 0, component 0, and a later call continues from wherever the
        // cursor stands.
        FISH_STATE = false;

        if(null == mNodes){
            return;
        }

        Node node = mNodes.get(CURRNT_NODE);
        node.status = 1;
        MsLog.i(TAG, "开始按顺序执行流程");
        // A node without components is still dispatched, with a null component, so checkCapacity
        // can route free-question nodes or skip the node by calling doNextNode.
        if (null != node.component && node.component.size() > 0) {
            Node.Component component = node.component.get(CURRNT_NODE_COMPONENT);
            component.status = 1;
            checkCapacity(node, component);
        } else {
            checkCapacity(node, null);
        }
    }

    /**
     * get current node name.
     */
    public String getCurrentNodeName(){
        if (null == mNodes) {
            return null;
        }

        Node node = mNodes.get(CURRNT_NODE);
        if(null != node){
            return node.nname;
        }else{
            return "";
        }
    }

    /**
     * 正常流程结束后自动执行下一个流程
     */
    public void doNextNode(boolean isSuccess) {
        // Short form that always dispatches the next component straight away.
        doNextNode(isSuccess, true);
    }

    /**
     * 正常流程结束后自动执行下一个流程
     *
     * @param isSuccess 当前节点执行是否成功
     * @param isCheckCapacity 是否立即执行下一个能力
     */
    public void doNextNode(boolean isSuccess, boolean isCheckCapacity) {
        // While audio is playing the call is dropped without moving the cursor, so the caller has
        // to call again once playback ends.
        if (MediaPlayerUtil.getMediaPlayer().isPlaying()) {
            MsLog.w(TAG, "doNextNode() 正在播放中，不能执行下一个节点，当前正在执行第"+(CURRNT_NODE+1)+"个节点的第" + (CURRNT_NODE_COMPONENT + 1));
            return;
        }
        if (null == mProcessCallback) {
            return;
        }
        //保存上一个执行的位置
        BEFORE_NODE = CURRNT_NODE;
        BEFORE_NODE_COMPONENT = CURRNT_NODE_COMPONENT;

        if (CURRNT_NODE >= mNodes.size()) {
            return;
        }

        isSuccessLastNode = isSuccess;
        try {
            // Only a component that exists at the cursor gets its result; status 2 marks success,
            // 3 marks failure, and reloadState is set to 1.
            if (null != mNodes.get(CURRNT_NODE).component && mNodes.get(CURRNT_NODE).component.size() > CURRNT_NODE_COMPONENT) {
                if (isSuccess) {
                    mNodes.get(CURRNT_NODE).component.get(CURRNT_NODE_COMPONENT).status = 2;
                } else {
                    mNodes.get(CURRNT_NODE).component.get(CURRNT_NODE_COMPONENT).status = 3;
                }
                mNodes.get(CURRNT_NODE).component.get(CURRNT_NODE_COMPONENT).reloadState = 1;
            }

            //先不管 fish_state的状态，强制执行component+1
            CURRNT_NODE_COMPONENT++;
            if (CURRNT_NODE_COMPONENT >= CURRNT_NODE_COMPONENT_SIZE) {
                Node node = null;
                // checkState gives the node status 2 only if every one of its components has
                // status 2; any other value makes the whole node 3.
                if (checkState()) {
                    mNodes.get(CURRNT_NODE).status = 2;
                } else {
                    mNodes.get(CURRNT_NODE).status = 3;
                }
                mNodes.get(CURRNT_NODE).isReload = true;
                //下面这段代码是为了let finishNode 能够知道，该节点的状态
                if (null != mNodes.get(CURRNT_NODE)) {
                    node = mNodes.get(CURRNT_NODE);
                }
                Node.Component componentResult = null;
                if (null != node.component) {
                    // The index has already been incremented, so subtracting 1 selects the
                    // component that just completed, and it is passed to finishNode together with
                    // its node.
                    componentResult = node.component.get(CURRNT_NODE_COMPONENT-1);
                }
                mProcessCallback.finishNode(componentResult, node);
                mProcessCallback.stateChange(componentResult,false);

                // The flag can only be set here if a restart ran after the end was reached; in
                // that case the process reports finish again instead of moving to another node.
                if (FISH_STATE) {
                    mProcessCallback.finish();
                    return;
                } else {
                    // Moving past the last node sets FISH_STATE and reports finish; otherwise the
                    // next node is marked 1 and its component count is loaded, with 0 for a node
                    // that has no component list.
                    CURRNT_NODE++;
                    if(CURRNT_NODE >= mNodes.size()){
                        FISH_STATE = true;
                        mProcessCallback.finish();
                        return;
                    }
                    mNodes.get(CURRNT_NODE).status = 1;
                    CURRNT_NODE_COMPONENT = 0;
                    CURRNT_NODE_COMPONENT_SIZE = null != getComponents(CURRNT_NODE) ? getComponents(CURRNT_NODE)
                            .size() : 0;
                }
            }

            // In a normal run FISH_STATE is false and the walk goes on; after the end, a rerun may
            // continue only through the IS_PREVIOUS_NODE step in isContinue, and otherwise the
            // node's status is settled and finish is reported.
            if (!isContinue()) {
                if (checkState()) {
                    mNodes.get(CURRNT_NODE).status = 2;
                } else {
                    mNodes.get(CURRNT_NODE).status = 3;
                }
                mProcessCallback.finish();
                return;
            }
            Node node = mNodes.get(CURRNT_NODE);
            Node.Component component = null;
            if (null != node.component) {
                // A non-null but empty component list makes get(0) throw here; that exception is
                // handled by the catch below, which reports it through the callback.
                component = node.component.get(CURRNT_NODE_COMPONENT);
                mNodes.get(CURRNT_NODE).component.get(CURRNT_NODE_COMPONENT).status = 1;
            }

            // With false, the cursor and statuses still move and the new component is marked 1,
            // but nothing is dispatched until a caller does so.
            if(isCheckCapacity){
                checkCapacity(node, component);
            }

        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            MsLog.e(TAG,  "doNextNode() 流程异常:" + e.toString());
            mProcessCallback.finishIndexOutOfBoundsException();
            return;
        }
    }

    /**
     * 重新执行当前能力，阅读合同或签字能力除外
     */
    public void reStartProcessExcludePDFAndSign() {
        //防止 mode 里面的节点没有 能力， 数据异常
        if (null != mNodes.get(CURRNT_NODE).component) {
            // Components that download the contract or take the CA signature are left running as
            // they are; every other kind is dispatched again through reStartProcess.
            Node.Component component = mNodes.get(CURRNT_NODE).component.get(CURRNT_NODE_COMPONENT);
            if (AIUtils.isCAUserSignatureCode(component.ccode) || AIUtils.isDownloadAllFile(component.ccode)) {
                MsLog.d(TAG, "阅读合同或者签字中...");
            } else {
                reStartProcess();
            }
        }
    }

    /**
     * 当前步骤重新执行
     */
    public void reStartProcess() {
        //防止 mode 里面的节点没有 能力， 数据异常
        if (null != mNodes.get(CURRNT_NODE).component) {
            // Runs the component at the cursor again without moving the cursor; a node whose
            // component list is null is left untouched.
            mNodes.get(CURRNT_NODE).component.get(CURRNT_NODE_COMPONENT).status = 1;
            Node node = mNodes.get(CURRNT_NODE);
            checkCapacity(node, null != node.component ? node.component.get(CURRNT_NODE_COMPONENT) : null);
        }
    }

    /**
     * 重新开始上次的能力：当前能力不是节点内第一个、自身不是TTS且上一个执行的能力是TTS时，
     * 回到上一个能力重新执行，否则重新执行当前能力
     */
    public void reStartBeforeProcess(){
        // Returns without doing anything when the current node has no component list or the entry
        // at the cursor is null.
        if (null == mNodes.get(CURRNT_NODE).component || mNodes.get(CURRNT_NODE).component.get(CURRNT_NODE_COMPONENT) == null) {
            return;
        }
        Log.e("测试","当前节点的位置--" + CURRNT_NODE + "   "+ BEFORE_NODE + "   "+ BEFORE_NODE_COMPONENT);
        // Example: a node with components [TTS, ASR], cursor (n, 1) and saved position (n, 0):
        // index 1 is not 0, ASR is not TTS and the saved component is TTS, so the else branch
        // replays the TTS.
        if(CURRNT_NODE_COMPONENT == 0 || AIUtils.isTTS(mNodes.get(CURRNT_NODE).component.get(CURRNT_NODE_COMPONENT).ccode)
                || !AIUtils.isTTS(mNodes.get(BEFORE_NODE).component.get(BEFORE_NODE_COMPONENT).ccode)){
            Log.e("测试","如果当前ASR节点是第一个或者ASR的前一个节点不是TTS，则执行当前节点");
            reStartProcess();

        }else{
            // The current component is reset to 0 so it counts as not yet run, and the TTS is
            // marked with reloadState 2 to show it is being replayed.
            mNodes.get(CURRNT_NODE).component.get(CURRNT_NODE_COMPONENT).status = 0;
            // When the saved position lies in another node, the node statuses are swapped so that
            // only the node being replayed shows status 1.
            if(CURRNT_NODE != BEFORE_NODE){
                mNodes.get(CURRNT_NODE).status = 0;
                mNodes.get(BEFORE_NODE).status = 1;
            }

            mNodes.get(BEFORE_NODE).component.get(BEFORE_NODE_COMPONENT).status = 1;
            mNodes.get(BEFORE_NODE).component.get(BEFORE_NODE_COMPONENT).reloadState = 2;

            Node node = mNodes.get(BEFORE_NODE);
            Node.Component component = null;
            if(null == node.component){
                component = null;
            }else{
                component = node.component.get(BEFORE_NODE_COMPONENT);
            }

            CURRNT_NODE = BEFORE_NODE;
            CURRNT_NODE_COMPONENT = BEFORE_NODE_COMPONENT;
            // The component count is reloaded because the cursor may now be in a different node,
            // and doNextNode uses this count after the TTS completes.
            CURRNT_NODE_COMPONENT_SIZE = null != getComponents(CURRNT_NODE) ? getComponents(CURRNT_NODE)
                    .size() : 0;

            //重新执行存起的节点
            checkCapacity(node,component);
        }
    }

    /**
     * 从指定节点的第一个能力开始重新执行
     *
     * @param currentIndex 节点位置
     */
    public void remarkProcess(int currentIndex) {
        // getFirstReloadNode returns -1 when every node succeeded, so passing its result straight
        // in returns here without dispatching.
        CURRNT_NODE = currentIndex;
        if(CURRNT_NODE < 0){
            return;
        }
        mNodes.get(CURRNT_NODE).status = 1;
        Node node = mNodes.get(CURRNT_NODE);
        CURRNT_NODE_COMPONENT = 0;
        CURRNT_NODE_COMPONENT_SIZE = getComponents(CURRNT_NODE).size();

        // Every component of the node is reset to 0 and the walk starts again at component 0, so
        // results already recorded in this node are cleared.
        for (Node.Component component : mNodes.get(CURRNT_NODE).component) {
            component.status = 0;
        }
        checkCapacity(node, node.component.get(CURRNT_NODE_COMPONENT));
    }

    public void remarkProcess(){
        if(CURRNT_NODE >=0 && null != mNodes.get(CURRNT_NODE).component){
            // The current component is marked as failed before it is run again, so it keeps status
            // 3 if the rerun never reports a result.
            mNodes.get(CURRNT_NODE).component.get(CURRNT_NODE_COMPONENT).status = 3;
            remarkProcess(CURRNT_NODE, CURRNT_NODE_COMPONENT);
        }else{
            mProcessCallback.finishIndexOutOfBoundsException();
        }
    }

    public void remarkProcess(int currentIndex, int componentIndex) {
        CURRNT_NODE = currentIndex;
        if(CURRNT_NODE < 0){
            MsLog.e(TAG,"remarkProcess Exception:CURRNT_NODE < 0");
            mProcessCallback.finishIndexOutOfBoundsException();
            return;
        }

        if(null == mNodes.get(currentIndex).component){
            MsLog.e(TAG,  "doNextNode() 流程异常: component null");
            mProcessCallback.finishIndexOutOfBoundsException();
            return;
        }
        Log.e("测试","重新执行的节点--->"+CURRNT_NODE+"---"+CURRNT_NODE_COMPONENT+"---"+componentIndex);
        // The requested component is marked with reloadState 1 even when the cursor steps back to
        // the TTS just before it.
        mNodes.get(CURRNT_NODE).component.get(componentIndex).reloadState = 1;
        //非TTS能力且前一个能力为TTS时，从前一个TTS能力开始重新执行
        if( AIUtils.isTTS( mNodes.get(CURRNT_NODE).component.get(componentIndex).ccode) || componentIndex <= 0 ){
            CURRNT_NODE_COMPONENT = componentIndex;
            IS_PREVIOUS_NODE = false;
        }else if(AIUtils.isTTS( mNodes.get(CURRNT_NODE).component.get(componentIndex-1).ccode)){
            CURRNT_NODE_COMPONENT = componentIndex - 1 ;
            IS_PREVIOUS_NODE = true;
            mNodes.get(CURRNT_NODE).component.get(CURRNT_NODE_COMPONENT).reloadState = 2;

        }else{
            CURRNT_NODE_COMPONENT = componentIndex ;
            IS_PREVIOUS_NODE = false;
        }
        mNodes.get(CURRNT_NODE).status = 1;
        Node node = mNodes.get(CURRNT_NODE);
        // The component count is reloaded for the chosen node, so that doNextNode detects its end
        // correctly after the rerun.
        CURRNT_NODE_COMPONENT_SIZE = getComponents(CURRNT_NODE).size();
        mNodes.get(CURRNT_NODE).component.get(CURRNT_NODE_COMPONENT).status = 1;

        checkCapacity(node, node.component.get(CURRNT_NODE_COMPONENT));
    }

    public void setProcessCallback(ProcessCallback processCallback) {
        this.mProcessCallback = processCallback;
    }

    /**
     * Picks the ProcessCallback method that matches the component's code; results come back later
     * through doNextNode.
     */
    public void checkCapacity(Node node, Node.Component component) {
        if (null == node || null == mProcessCallback) {
            return;
        }

        //当nType = 2 则是自由问答
        if (node.nType == 2) {
            mProcessCallback.showQuestion(component, node);
            return;
        }
        //节点内没有能力时，直接执行下一个
        if (null == component) {
            doNextNode(true);
            return;
        }

        // Each component's own pauseGlobal value is applied first; the two ID card branches below
        // then override it with 1.
        mProcessCallback.pauseGlobal(component.pauseGlobal);


        //通知上层（activity、fragment）去更新页面
        mProcessCallback.stateChange(component, true);
        MsLog.i(TAG, "开始执行第" + (CURRNT_NODE + 1) + "个节点的第" + (CURRNT_NODE_COMPONENT + 1) + "/" + node.component
                .size() + "个能力:" + component.cid);


        String ccode = component.ccode;
        if (AIUtils.isTTS(ccode)) {

            // Example: pcode "P1", nid 5, ncode "N" and bid "B7" give "tts-P1_5_N-B7.wav" inside
            // mPath, and its absolute path is passed to broadcastTTS.
            String pcode = mProcessNode.data.pcode;
            String filename = String.format(mFileNameFormat, pcode + "_" + node.nid + "_" + node.ncode, component.bsAbilityDiscourseBid);
            File file = new File(mPath, filename);
            String ttsFilePath = file.getAbsolutePath();
            mProcessCallback.broadcastTTS(ttsFilePath, component, node);
        } else if (AIUtils.isASR(ccode)) {
            mProcessCallback.showASRService(component, node);
        } else if (AIUtils.isBLCard(ccode)) {
            mProcessCallback.showOCRBusService(component, node);
        } else if (AIUtils.isFaceCompare(ccode)) {
            mProcessCallback.contrastFace(component, node);
        } else if (AIUtils.isAntiCheat(ccode)) {
            mProcessCallback.checkRemark(component, node);
        } else if (AIUtils.isFaceDetect(ccode)) {
            mProcessCallback.frameDetection(component, node);
        } else if (AIUtils.isIdCardBack(ccode)) {
            // Global components are paused for both ID card steps; each step loads the rules of
            // its own side and shows that side's screen.
            mProcessCallback.pauseGlobal(1);
            VoiceTextManager.getInstance().setIdcardBackList(component.periodData.certNodeDetail.rules, component.periodData.certNodeDetail.failTimes, component.periodData.certNodeDetail.failMessage);
            mProcessCallback.showIDCardBack(component, node);
        } else if (AIUtils.isIdCardFront(ccode)) {
            mProcessCallback.pauseGlobal(1);
            VoiceTextManager.getInstance().setIdcardFrontList(component.periodData.certNodeDetail.rules, component.periodData.certNodeDetail.failTimes, component.periodData.certNodeDetail.failMessage);
            mProcessCallback.showIDCardFront(component, node);
        } else if (AIUtils.isDownloadAllFile(ccode)) {
            mProcessCallback.showContract(component, node);
        } else if (AIUtils.isCAUserSignatureCode(ccode)) {
            mProcessCallback.signCustomName(component, node);
        } else if (AIUtils.isSendSignature(ccode)) {
            mProcessCallback.signName(component, node);
        } else if (AIUtils.isQA(ccode)) {
            mProcessCallback.showQuestion(component, node);
        } else if (AIUtils.isTouchLight(ccode)) {
            mProcessCallback.checkTouchLight(component, node);
        } else if (AIUtils.isSignatureTouch(ccode)) {
            mProcessCallback.checkSignAction(component, node);
        } else if (AIUtils.isReadText(ccode)) {
            mProcessCallback.readText(component, node);
        } else if (AIUtils.isInfoCollect(ccode)) {

            mProcessCallback.infoCollect(component, node);
        } else {
            // A component whose code matches no known kind is skipped and recorded as a success.
            ProcessManager.getInstance().doNextNode(true);
        }
    }

    /**
     * True when every component of the current node has status 2; a null or empty component list
     * also gives true.
     */
    private boolean checkState() {
        if (null != mNodes.get(CURRNT_NODE).component) {
            for (Node.Component component : mNodes.get(CURRNT_NODE).component) {
                if (component.status != 2) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Before the end is reached it is always true; after the end it is true only once, to let the
     * non-TTS target of a rerun that stepped back to a TTS run, and it clears the flag on that
     * pass.
     */
    private boolean isContinue() {
        if (!FISH_STATE) {
            return true;
        }

        if (IS_PREVIOUS_NODE) {
            if(!AIUtils.isTTS(mNodes.get(CURRNT_NODE).component.get(CURRNT_NODE_COMPONENT).ccode)){
                IS_PREVIOUS_NODE = false;
                return true;
            }else{
                return false;
            }
        }
        return false;
    }

    /**
     * Checks node statuses only, and gives true for an empty node list; when no process is loaded
     * it gives false.
     */
    public boolean checkAllNodeSuccess() {
        if (null == mProcessNode || null == mProcessNode.data) {
            return false;
        }
        for (Node node : mProcessNode.data.node) {
            if (node.status != 2) {
                return false;
            }
        }
        return true;
    }

    /**
     * Collects, in order, the names of the components without status 2 that belong to nodes
     * without status 2, leaving out QA components; it returns an empty list when no process is
     * loaded.
     */
    public List<String> getNodeFailName() {
        List<String> errorNames = new ArrayList<>();
        if (null == mProcessNode || null == mProcessNode.data) {
            return errorNames;
        }
        for (Node node : mProcessNode.data.node) {
            if (node.status != 2) {
                List<Node.Component> parents = node.component;
                for (Node.Component component : parents) {
                    String ccode = component.ccode;
                    if (AIUtils.isQA(ccode)) {
                        continue;
                    }
                    if (component.status != 2) {
                        errorNames.add(component.cname);
                    }
                }
            }
        }
        return errorNames;
    }

    /**
     * Gives the index of the first node whose status is not 2, which remarkProcess(int) can use
     * directly, or -1 when every node succeeded or no process is loaded.
     */
    public int getFirstReloadNode() {
        if (null == mProcessNode || null == mProcessNode.data) {
            return -1;
        }
        for (int i = 0; i < mProcessNode.data.node.size(); i++) {
            if (mProcessNode.data.node.get(i).status != 2) {
                return (i);
            }
        }
        return -1;
    }

    /**
     * Gives a component index only: the first component without status 2 inside the first
     * unsuccessful node that has one, so it can belong to a later node than the one
     * getFirstReloadNode returns.
     */
    public int getFirstReloadChildNode() {
        if (null == mProcessNode || null == mProcessNode.data) {
            return -1;
        }
        for (Node node : mProcessNode.data.node) {
            if (node.status != 2) {
                for (int i = 0; i < node.component.size(); i++) {
                    if (node.component.get(i).status != 2) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * 获取当前流程的播报类型
     */
    public int getCurrentBroadCast() {
        // Returns the broadcast type field of the loaded process as it stands, without checking
        // that a process is loaded.
        return mProcessNode.data.isBroadCast;
    }

    /**
     * 是否可以上水印，如果是带有水印信息的，那么则可以可以上水印
     */
    public boolean isWatermarkEnable() {
        // Reads the shared instance rather than this one; both the switch value 1 and a non-null
        // recording watermark are needed.
        if (getInstance().getProcess() != null && getInstance().getProcess().watermarkSwitch == 1
                && getInstance().getProcess().watermarkRecording != null) {
            return true;
        }
        return false;
    }


    /**
     * judge if current Component is TTS Component.
     */
    public boolean isCurrentComponentTTS(){
        // Every index is checked before it is read, so this gives false rather than throwing once
        // the walk has moved past the last node.
        if(null == mNodes){
            return false;
        }
        if(CURRNT_NODE >= mNodes.size()){
            //end node
            return false;
        }
        Node node = mNodes.get(CURRNT_NODE);
        if(null == node.component ||node.component.size() <= 0){
            return false;
        }
        if(CURRNT_NODE_COMPONENT >= node.component.size()){
            return false;
        }

        Node.Component component = node.component.get(CURRNT_NODE_COMPONENT);
        if(null != component && AIUtils.isTTS(component.ccode)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 判断当前的节点是不是OCR
     */
    public boolean isCurrentComponentOCR(){
        if(null == mNodes){
            return false;
        }
        if(CURRNT_NODE >= mNodes.size()){
            //end node
            return false;
        }
        Node node = mNodes.get(CURRNT_NODE);
        if(null == node.component ||node.component.size() <= 0){
            return false;
        }
        if(CURRNT_NODE_COMPONENT >= node.component.size()){
            return false;
        }

        Node.Component component = node.component.get(CURRNT_NODE_COMPONENT);
        // The test uses the general ID card check, so either side of the ID card counts as OCR
        // here.
        if(null != component && AIUtils.isIdCard(component.ccode)){
            return true;
        }else{
            return false;
        }
    }


    /**
     * judge if next Component is TTS Component.
     */
    public boolean isNextComponentTTS(){
        if(null == mNodes){
            return false;
        }

        //先从当前Component的下一个Component，来判断，如果不存在，再从下一个Node的第一个Component判断
        Node node = mNodes.get(CURRNT_NODE);
        if(null == node.component ||node.component.size() == 0){
            return false;
        }

        if(node.component.size() > CURRNT_NODE_COMPONENT + 1){
            Node.Component component = node.component.get(CURRNT_NODE_COMPONENT + 1);
            if(null != component && AIUtils.isTTS(component.ccode)){
                return true;
            }else{
                return false;
            }
        }else if(mNodes.size() > CURRNT_NODE + 1){
            Node node2 = mNodes.get(CURRNT_NODE + 1);
            if(null == node2.component || node2.component.size() <= 0){
                return false;
            }
            Node.Component component2 = node2.component.get(0);
            if(AIUtils.isTTS(component2.ccode)){
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }


    /**
     * 判断上一个执行的能力是否为TTS
     */
    public boolean isLastComponentTTS(){
        // Gives false whenever either cursor index is 0, even though the saved position may still
        // point at a TTS component in the node before.
        if (CURRNT_NODE == 0 || CURRNT_NODE_COMPONENT == 0) {
            return false;
        }
        if(AIUtils.isTTS(mNodes.get(BEFORE_NODE).component.get(BEFORE_NODE_COMPONENT).ccode)){
            return true;
        }
        return false;
    }


    public boolean isLaseNode(){
        // The node index is compared with the number of nodes minus one and the component index
        // with the node's own last index, so both must match for this to return true.
        if((mNodes.size()-1 == CURRNT_NODE )&&(CURRNT_NODE < mNodes.size())
                               &&((mNodes.get(CURRNT_NODE).component.size()-1) == CURRNT_NODE_COMPONENT ) ){
            return true;
        }
        return false;


    }



}
