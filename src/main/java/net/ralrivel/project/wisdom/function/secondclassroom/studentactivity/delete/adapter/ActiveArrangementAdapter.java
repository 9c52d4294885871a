/*
 * Binds each row of an activity's arrangement page from one ActiveArrangementItemEntity. It picks
 * the row's layout from the entity's item type and fills only the fields that layout shows. Types
 * 1 to 4 set plain text and icon resources. Types 5, 6, 7, 8 and 10 each host a nested
 * RecyclerView, and every bind creates a fresh anonymous adapter over a list taken from the same
 * entity. In type 8, each attachment tile opens a document or image preview screen, which needs
 * the adapter's context to be an Activity.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ActiveAnnexEntity;
import net.ralrivel.project.wisdom.entity.ActiveArrangementItemEntity;
import net.ralrivel.project.wisdom.entity.ActiveCertificateEntity;
import net.ralrivel.project.wisdom.entity.ActiveChildEntity;
import net.ralrivel.project.wisdom.entity.ActiveChildInterestEntity;
import net.ralrivel.project.wisdom.entity.ActiveChildMemberEntity;
import net.ralrivel.project.wisdom.entity.ActiveChildOrgMemberEntity;
import net.ralrivel.project.wisdom.entity.ThumbViewInfoEntity;
import net.ralrivel.project.wisdom.entity.UserTextAccessorys;
import net.ralrivel.project.wisdom.function.course.homework.HomeworkPreviewFileActivity;
import net.ralrivel.project.wisdom.function.course.homework.HomeworkPreviewImageActivity;
import net.ralrivel.project.wisdom.widget.FullyGridLayoutManager;
import net.ralrivel.project.wisdom.widget.FullyLinearLayoutManager;

public class ActiveArrangementAdapter extends BaseMultiItemQuickAdapter<ActiveArrangementItemEntity, BaseViewHolder> {
    /**
     * The data list goes to the base class, and the type-to-layout table must be registered before
     * any row is bound, so it is filled here. Each number must equal the item type the entity
     * reports for the matching row.
     */
    public ActiveArrangementAdapter(List<ActiveArrangementItemEntity> data) {
        super(data);
        addItemType(1, R.layout.type_view_one);
        addItemType(2, R.layout.type_view_two);
        addItemType(3, R.layout.type_view_three);
        addItemType(4, R.layout.type_view_four);
        addItemType(5, R.layout.type_view_five);
        addItemType(6, R.layout.type_view_six);
        addItemType(7, R.layout.type_view_seven);
        addItemType(8, R.layout.type_view_eight);
        addItemType(10, R.layout.type_view_ten);

    }

    @Override
    protected void convert(BaseViewHolder helper, ActiveArrangementItemEntity item) {
        // The base class takes this view type from the entity's item type, so the switch takes the
        // branch whose layout was inflated for this holder.
        int i = helper.getItemViewType();
        switch (i) {
            // Start and end are joined with " ~ ", so a start of X and an end of Y show as "X ~
            // Y"; the signup range text is shown as it is.
            case 1:
                //报名时间范围typeone
                helper.setText(R.id.tv_sign_up_time_content, item.getApplyStartTime() + " ~ " + item.getApplyEndTime());
                helper.setText(R.id.tv_sign_up_range_content, item.getApplyrange());
                break;
            case 2:
                //活动类型 和 活动详情 typetwo
                helper.setText(R.id.tv_kind_content, item.getKindContent());
                helper.setText(R.id.tv_active_kind, item.getKind());
                // The icon is a drawable resource id carried on the entity, not a URL, so no image
                // loading is involved.
                helper.setImageResource(R.id.iv_active_kind, item.getIconId());
                break;
            case 3:
                //活动组织者和承办者 typethree
                helper.setText(R.id.tv_active_kind, item.getKind());
                helper.setText(R.id.tv_active_kind_type_four, item.getOrganizer());
                helper.setText(R.id.tv_active_kind_content, item.getKindContent());
                helper.setImageResource(R.id.iv_active_kind, item.getIconId());
                // The organizer line has its own icon id, separate from the kind icon set just
                // above.
                helper.setImageResource(R.id.iv_active_kind_type_four, item.getOrganizerIconId());
                // Undertakers are joined with 、 after every name except the last: [A, B, C] gives
                // "A、B、C", a one-name list gives just that name, and an empty list leaves the text
                // empty.
                StringBuilder stringBuilder = new StringBuilder();
                for (int j = 0; j < item.getUndertaker().size(); j++) {
                    if (j == item.getUndertaker().size() - 1) {
                        stringBuilder.append(item.getUndertaker().get(j));
                    } else {
                        stringBuilder.append(item.getUndertaker().get(j)).append("、");
                    }
                }
                helper.setText(R.id.tv_active_kind_three, stringBuilder.toString());
                break;
            case 4:
                //带图标的活动类型typefour
                helper.setImageResource(R.id.iv_active_kind, item.getIconId());
                helper.setText(R.id.tv_active_kind, item.getKindContent());
                break;
            case 5:
                //参与人员
                RecyclerView participantRlr = (RecyclerView) helper.getView(R.id.rv_person_kind);
                // Nested scrolling is turned off so that scroll gestures move the outer list
                // rather than this embedded one.
                participantRlr.setNestedScrollingEnabled(false);
                // A new layout manager and inner adapter are built on each bind, so a recycled row
                // is refilled from the current entity's lists instead of keeping the previous
                // row's data.
                FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                participantRlr.setLayoutManager(layoutManager);
                participantRlr.setAdapter(new BaseQuickAdapter<ActiveChildMemberEntity, BaseViewHolder>(R.layout
                        .type_five_view_item, item.getMemberList()) {
                    @Override
                    protected void convert(BaseViewHolder helper, ActiveChildMemberEntity item) {
                        // Inside the inner adapter, helper and item are the inner row's holder and
                        // member entry, shadowing the outer row's names.
                        helper.setText(R.id.tv_participanter_text, item.getRoleTypeName());
                        // Appending "" turns the numeric maximum into a String, so the text
                        // overload of setText is used rather than the one that takes a string
                        // resource id.
                        helper.setText(R.id.tv_participanter_num_text, item.getMaxRoleMemberNum() + "");
                    }
                });
                //组织者的信息
                RecyclerView mobileRlr = (RecyclerView) helper.getView(R.id.rv_mobile);
                // The organizer contact list uses the same pattern, with one row per org member
                // showing name and phone.
                mobileRlr.setNestedScrollingEnabled(false);
                FullyLinearLayoutManager mobleManger = new FullyLinearLayoutManager(mContext);
                mobleManger.setOrientation(LinearLayoutManager.VERTICAL);
                mobileRlr.setLayoutManager(mobleManger);
                mobileRlr.setAdapter(new BaseQuickAdapter<ActiveChildOrgMemberEntity, BaseViewHolder>(R.layout
                        .type_five_view_mobile_item, item.getOrgMemberList()) {
                    @Override
                    protected void convert(BaseViewHolder helper, ActiveChildOrgMemberEntity item) {
                        helper.setText(R.id.organizer_name2, item.getName());
                        helper.setText(R.id.organizer_phone2, item.getMobile());
                    }
                });
                break;
            case 6:
                //说明，兴趣图标
                helper.setText(R.id.tv_align, item.getDescription());
                RecyclerView listContainer = (RecyclerView) helper.getView(R.id.rv_Interest_container);
                listContainer.setNestedScrollingEnabled(false);
                // A three-column grid: for example, seven interests fill rows of 3, 3 and 1.
                listContainer.setLayoutManager(new FullyGridLayoutManager(mContext, 3));
                listContainer.setAdapter(new BaseQuickAdapter<ActiveChildInterestEntity,
                        BaseViewHolder>(R.layout.commond_icon, item.getInterestList()) {

                    @Override
                    protected void convert(BaseViewHolder helper, ActiveChildInterestEntity item) {
                        helper.setText(R.id.ib_like, item.getName());
                    }
                });
                break;
            case 7:
                //荣誉称号
                RecyclerView rewardContainer = (RecyclerView) helper.getView(R.id.rv_reward_container);
                rewardContainer.setNestedScrollingEnabled(false);
                rewardContainer.setLayoutManager(new FullyLinearLayoutManager(mContext));
                rewardContainer.setAdapter(new BaseQuickAdapter<ActiveCertificateEntity,
                        BaseViewHolder>(R.layout.reward_item, item.getCertificateList()) {
                    @Override
                    protected void convert(BaseViewHolder helper, ActiveCertificateEntity item) {
                        // The count is prefixed with " x", so a studentNum of 5 shows as " x5"
                        // beside the certificate level name.
                        helper.setText(R.id.tv_reward_num, " x" + item.getStudentNum());
                        helper.setText(R.id.tv_reward, item.getCertificateLevelName());
                    }
                });
                break;
            case 8:
                //附件九宫格
                RecyclerView planContainer = (RecyclerView) helper.getView(R.id.rv_plan_container);
                LinearLayout ll_plan_container = (LinearLayout) helper.getView(R.id.ll_plan_container);
                // A null or empty file list hides the whole attachment block and returns before
                // the inner list is touched, so nothing further is bound for this row.
                if (item.getFileList() == null || item.getFileList().isEmpty()) {
                    ll_plan_container.setVisibility(View
                            .GONE);
                    return;
                }
                // Visibility is set back explicitly because row views are recycled, and an earlier
                // empty entity may have left this container hidden.
                ll_plan_container.setVisibility(View.VISIBLE);
                planContainer.setNestedScrollingEnabled(false);
                planContainer.setLayoutManager
                        (new FullyGridLayoutManager(mContext,
                                3));
                planContainer.setAdapter(new BaseQuickAdapter<ActiveAnnexEntity, BaseViewHolder>(R
                        .layout.active_plan_item, item.getFileList()) {
                    @Override
                    protected void convert(BaseViewHolder helper, final ActiveAnnexEntity item) {
                        helper.setText(R.id.tv_enclosure_name, item.getName());
                        LinearLayout llTextBg = (LinearLayout) helper.getView(R.id.ll_text_bg);
                        // The label strip is drawn at 70% opacity over the tile's background
                        // image.
                        llTextBg.setAlpha(0.7f);
                        // Every tile loads the same fixed remote image as its background; the
                        // attachment's own path only decides what a click opens.
                        Glide.with(mContext).load("http://imgsrc.baidu.com/image/c0%3Dshijue1%2C0%2C0%2C294%2C40/sign=32c015eaf6039245b5b8e94ceffdceb7/d788d43f8794a4c28c10040c04f41bd5ad6e39e2.jpg").crossFade().into((ImageView) helper
                                .getView(R.id.iv_plan_bg));
                        // The click is attached to the label strip, and it reads the final item
                        // captured from this inner bind.
                        llTextBg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //点击后预览附件：图片放大查看，文档打开查看
                                if (item.getFilePath().endsWith(".docx") || item.getFilePath().endsWith(".doc")) {
                                    //如果文档后缀
                                    UserTextAccessorys accessorys = new UserTextAccessorys();
                                    // endsWith compares the whole suffix, so ".doc" never matches
                                    // a ".docx" path, which gives type 1 for .doc and 2 for .docx.
                                    // Matching is case-sensitive, so a path ending in ".DOC" skips
                                    // both outer branches and the click does nothing.
                                    if (item.getFilePath().endsWith(".doc")) {
                                        accessorys.setFileType(1);

                                    }else if (item.getFilePath().endsWith(".docx")){
                                        accessorys.setFileType(2);
                                    }
                                    accessorys.setName(item.getName());
                                    accessorys.setId(item.getId());
                                    // The preview screen receives the attachment's id, name, URL
                                    // and file type bundled together under the "attach" extra.
                                    accessorys.setUrl(item.getFilePath());
                                    Intent intent = new Intent(mContext, HomeworkPreviewFileActivity.class);
                                    intent.putExtra("attach", accessorys);
                                    mContext.startActivity(intent);
                                } else if (item.getFilePath().endsWith(".png") || item.getFilePath().endsWith(".jpg")
                                        || item.getFilePath().endsWith(".jpeg")) {
                                    //如果图片  放大查看
                                    ThumbViewInfoEntity thumbViewInfoEntity = new ThumbViewInfoEntity(item.getFilePath(), 0);
                                    List<ThumbViewInfoEntity> list = new ArrayList<>();
                                    list.add(thumbViewInfoEntity);
                                    Intent intent = new Intent(mContext, HomeworkPreviewImageActivity.class);
                                    intent.putExtra("images", (Serializable) list);
                                    // The cast requires mContext to be an Activity, and any other
                                    // Context type throws ClassCastException here after the viewer
                                    // has already been started. Paths with any other suffix fall
                                    // through both branches, so nothing opens.
                                    mContext.startActivity(intent);
                                    ((Activity) mContext).overridePendingTransition(R.anim.activity_exit,
                                            R.anim.activity_enter);
                                }
                            }
                        });
                    }
                });
                break;
            case 10:
                //子活动展示
                RecyclerView childActiveRlr = (RecyclerView) helper.getView(R.id.rv_child_active_container);
                childActiveRlr.setNestedScrollingEnabled(false);
                FullyLinearLayoutManager childManger = new FullyLinearLayoutManager(mContext);
                childManger.setOrientation(LinearLayoutManager.VERTICAL);
                childActiveRlr.setLayoutManager(childManger);
                // Child activities come from the entity's place list; the inner parameter is named
                // itemx so it does not shadow the outer item.
                childActiveRlr.setAdapter(new BaseQuickAdapter<ActiveChildEntity, BaseViewHolder>(R.layout.child_active_item, item.getPlaceList()) {
                    @Override
                    protected void convert(BaseViewHolder helper, ActiveChildEntity itemx) {
                        // Each child row shows its own time span as "start ~ end" together with
                        // its venue name.
                        helper.setText(R.id.tv_child_active_time_content, itemx.getStartTime() + " ~ " + itemx.getEndTime());
                        helper.setText(R.id.tv_child_active_venue_content, itemx.getPlaceName());
                    }
                });
                break;
            default:
                break;
        }
    }
}
