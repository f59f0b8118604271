/*
 * Shows the proof images submitted for an investor certification and lets the user revoke the
 * request. initView posts a query for the auth result. A successful response copies two URL lists
 * into two static lists, and each list feeds its own GridAdapter in one of two grids; an optional
 * tip text is shown or hidden. Tapping a thumbnail measures the visible thumbnails' screen bounds
 * and opens a full-screen preview at that image. Revoking needs a confirm in a dialog, then posts
 * a cancel request, and on success toasts and finishes two seconds later through a Handler
 * message.
 */
package com.wellebex.hyjj.ui.activity.investcert;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UserViewInfo;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestAuthStatus;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.network.response.RsponseString;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.utils.ToastUtil;
import com.wellebex.hyjj.widget.CustomTipRed1Dialog;
import com.previewlibrary.GPreviewBuilder;

import java.util.ArrayList;
import java.util.List;

public class PlanInvestCertReviewActivity extends HyjjBasicActivity  {
   GridView grid_view;
   GridView grid_view1;
   TextView tv_revoke;
   TextView tv_validity;

   private GridAdapter adapter;
   private GridAdapter adapter2;
   /**
    * These static lists are shared by every instance and cleared and refilled on each uodateData.
    * The adapters keep these same list objects, so the grids read them directly.
    */
   public static List<String> imagePaths =new ArrayList<>();
   public static List<String> imagePathsSecond =new ArrayList<>();
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   @Override
   public void setContentLayout() {
      setContentView(R.layout.activity_invest_cert_plan_review);
   }

   @Override
   protected void initView(Bundle savedInstanceState) {
   getData();
   }

   @Override
   protected void processLogic(Bundle savedInstanceState) {
      setStatusBarTransparent();
   }

   @Override
   protected void setListener() {

   }

   @Override
   protected void onResume() {
      super.onResume();
   }

   @Override
   public void onClick(final View view) {
      switch (view.getId()) {
         case R.id.tv_revoke:
            showTips();
            break;
         case R.id.iv_back:
            this.finish();
            break;
      }
   }

   private void showTips() {

      // Only the listener passed here calls submitRevoke, so a revoke always goes through this
      // confirmation first.
      new CustomTipRed1Dialog(getContext()
          , "撤销认定"
          , "您的认定资料已提交，正在确认中；若撤销，该申请将取消。请再次确认是否撤销？"
          ,1
          ,"取消"
          ,"撤销认定"
          ,new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            submitRevoke();
         }
      }).show();
   }

   private void  submitRevoke() {
      // This uses the same token, stored CUSTID and fixed "1010" code as getData, so the cancel
      // targets the record that was shown.
      RequestAuthStatus requestAuthStatus=new RequestAuthStatus(getToken(),sp.getString("CUSTID"),"1010");
      ApiUtils.doPost(getContext(), ApiInit.CANCELAUTH
          , requestAuthStatus, true, new ApiUtils.IResponse<RsponseString>() {
            @Override
            public void success(RsponseString response) {
               if (response.isSucess()) {
                  ToastUtil.showToastCode(getContext(),getResources().getString(R.string.revoke_tips));
                  // Message 1 is handled by mHandler, which finishes the activity after 2000 ms so
                  // the toast can be read first.
                  mHandler.sendEmptyMessageDelayed(1,2000);
               } else {
                  showToastCode(response.message);
               }
            }
            // On a failure nothing is shown and the activity stays open.
            @Override
            public void failure(Throwable error) {
            }
         });
   }

   /**
    * The Handler is created during field setup on the activity's thread and uses that thread's
    * looper. Only what == 1 has an effect.
    */
   private Handler mHandler=new Handler(){
      @Override
      public void handleMessage(Message msg) {
         super.handleMessage(msg);
         switch (msg.what){
            case 1:
               finish();
               break;
         }

      }
   };
   private void getData() {
      RequestAuthStatus requestAuthStatus=new RequestAuthStatus(getToken(),sp.getString("CUSTID"),"1010");
      ApiUtils.doPost(getContext(), ApiInit.QUERYAUTHRESULT,requestAuthStatus,false,new ApiUtils.IResponse<RsponseBean>() {
         @Override
         public void success(RsponseBean response) {
            if (response.isSucess()) {
               // A null data field skips uodateData, so the grids get no adapter and tv_validity
               // keeps its layout visibility.
               if (response.data!=null){
               uodateData(response.data);
               }
            } else {
               showToast(response.message);
            }
         }

         @Override
         public void failure(Throwable error) {

         }
      });
   }
   private void uodateData(MainBean data) {
      //Grid 第一种证明
      imagePaths.clear();
      // The lists are cleared before filling, so a second call does not append duplicate URLs.
      imagePathsSecond.clear();
      if (data!=null&&data.assetsProofFileUrls.size()>0){
         for (int i=0;i<data.assetsProofFileUrls.size();i++){
            imagePaths.add(data.assetsProofFileUrls.get(i));
         }
      }
      if (data!=null&&data.workOrInvProofFileUrls.size()>0){
         for (int i=0;i<data.workOrInvProofFileUrls.size();i++){
            imagePathsSecond.add(data.workOrInvProofFileUrls.get(i));
         }
      }

      // The type string decides which grid a tap measures: "1" measures grid_view and "2" measures
      // grid_view1.
      adapter = new GridAdapter(imagePaths,"1");
      adapter2 = new GridAdapter(imagePathsSecond,"2");
      grid_view.setAdapter(adapter);
      grid_view1.setAdapter(adapter2);
      if (data!=null){
         // The tip is shown whenever it is non-null, so an empty string still shows an empty,
         // visible view.
         if (data.confirmingTip!=null){
         tv_validity.setVisibility(View.VISIBLE);
         tv_validity.setText(data.confirmingTip);
         }else {
            tv_validity.setVisibility(View.GONE);
         }
      }else {
         tv_validity.setVisibility(View.GONE);
      }

   }
   public class GridAdapter extends BaseAdapter {

      class ViewHolder {
         ImageView imageView;
         ImageView imageDelete;

      }

      private List<String> mList;
      private String mType;

      /**
       * The list is kept by reference, so later changes to the static lists show up on the next
       * redraw.
       */
      public GridAdapter(List<String> list, String type) {
         mList = list;
         mType=type;

      }


      @Override
      public int getCount() {
         return mList.size();
      }

      @Override
      public Object getItem(int i) {
         return mList.get(i);
      }

      @Override
      public long getItemId(int i) {
         return i;
      }

      @Override
      public View getView(final int i, View view, ViewGroup viewGroup) {
         ViewHolder holder;
         // Rows are reused through the ViewHolder tag. The delete icon is only ever set GONE, so
         // it never shows on this screen.
         if (view == null) {
            view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_filter_image, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.iv_pic);
            holder.imageDelete = (ImageView) view.findViewById(R.id.iv_delete);
            holder.imageDelete.setVisibility(View.GONE);
            view.setTag(holder);
         } else {
            holder = (ViewHolder) view.getTag();
         }

            displayImage(mList.get(i),holder.imageView,R.drawable.ic_default_bg,2);

         // The listener is reset on every getView, so a recycled row captures its current position
         // i and not an old one.
         holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               ArrayList<UserViewInfo> mInfo = new ArrayList<>();
               for (int j = 0; j < mList.size(); j++) {
                  // Entries equal to the literal "new" are left out of the preview list.
                  if (!mList.get(j).equals( "new")){
                     mInfo.add(new UserViewInfo( mList.get(j)));
                  }
               }
               if (StringUtil.equals("1",mType)){
                  computeBoundsBackward(grid_view,grid_view.getFirstVisiblePosition(),mInfo);
               }else {
                  computeBoundsBackward(grid_view1,grid_view1.getFirstVisiblePosition(),mInfo);
               }
               // The preview opens at the tapped index i, with dot indicators, single-fling paging
               // and dragging disabled.
               GPreviewBuilder.from(getContext())
                   .setData( mInfo)
                   .setCurrentIndex(i)
                   .setSingleFling(true)
                   .setDrag(false)
                   .setType(GPreviewBuilder.IndicatorType.Dot)
                   .start();
            }
         });
         return view;
      }
   }
   /**
    * Gives each preview item the screen rectangle of its thumbnail. The loop walks item indices
    * from firstPosition and maps each one to child i - firstPosition. For example, with
    * firstPosition 2 and five items, items 2, 3 and 4 read children 0, 1 and 2. Items before
    * firstPosition get no bounds set.
    */
   private void computeBoundsBackward(GridView mGridView,int firstPosition,ArrayList<UserViewInfo> itemsBounds) {
      for (int i = firstPosition; i < itemsBounds.size(); i++) {
         View itemView = mGridView.getChildAt(i - firstPosition);
         Rect bounds = new Rect();
         // A missing child, such as a row scrolled off screen, leaves the bounds as an empty Rect
         // of all zeros.
         if (itemView != null) {
            ImageView thumbView = (ImageView) itemView.findViewById(R.id.iv_pic);
            // getGlobalVisibleRect fills only the on-screen visible part of the thumbnail, in
            // screen coordinates.
            thumbView.getGlobalVisibleRect(bounds);
         }
         itemsBounds.get(i).setBounds(bounds);
      }
   }

   @Override
   public void onNetChanged(boolean lost, boolean restored) {

   }

}
