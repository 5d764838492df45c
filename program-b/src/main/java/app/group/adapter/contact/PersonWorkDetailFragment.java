/*
 * Shows a contact's job details: a duty text that can be expanded and collapsed, above a list of
 * work entries. initView inflates the layout, builds the list adapter over the shared workInfos
 * list and first sizes the duty text to three lines. setDetail stores a new detail bean, then
 * refreshes the duty text and refills the list in place. Tapping the arrow icon animates the duty
 * text's height between three lines and its full line count while rotating the arrow.
 */
package app.group.adapter.contact;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quaralia.app.v820.main.contact.bean.ContactPeopleDetailBean;
import com.quaralia.app.v820.main.contact.personnel_details.job_information.PersonWorkDetailAdapter;
import com.quaralia.pagerouter.annotation.Route;

import app.ui.fragment.BaseFragment;
import app.factory.PoolHolder;
import app.image.util.ViewBackground;
import app.ui.binding2.PersonWorkDetailBinding;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/fragment/personWorkDetailFragment")
public class PersonWorkDetailFragment extends BaseFragment {

    public PersonWorkDetailBinding binding;
    public ContactPeopleDetailBean detail = new ContactPeopleDetailBean();
    public PersonWorkDetailAdapter adapter;
    public List<ContactPeopleDetailBean.WorkInfo> workInfos = new ArrayList<>();

    public void setDetail(ContactPeopleDetailBean detail) {
        this.detail = detail;
        refreshWorkInfo();
    }

    /**
     * Null or empty responsibility text hides both the duty label and its content; otherwise both
     * are shown with the text.
     */
    public void updateResponsibility() {
        String responsibilitiy = detail.getResponsibilitiy();
        if (TextUtils.isEmpty(responsibilitiy)) {
            binding.tvWorkDuty.setVisibility(View.GONE);
            binding.tvWorkDutyContent.setVisibility(View.GONE);
        } else {
            binding.tvWorkDuty.setVisibility(View.VISIBLE);
            binding.tvWorkDutyContent.setVisibility(View.VISIBLE);
            binding.tvWorkDutyContent.setText(responsibilitiy);
        }
    }

    public void refreshWorkInfo() {
        updateResponsibility();
        // The adapter was built over workInfos itself, so the list is refilled in place rather
        // than replaced; this is skipped while no adapter exists or the detail has no work
        // entries.
        if (adapter != null && detail.getWorkinfos() != null) {
            workInfos.clear();
            workInfos.addAll(detail.getWorkinfos());
            adapter.notifyDataSetChanged();
        }
    }

    public void initView() {
        // The page frame calls initView from onViewCreated, before onActivityCreated.
        // The binding is inflated with no parent. setLayout hands its root to the base fragment.
        binding = PersonWorkDetailBinding.inflate(LayoutInflater.from(getContext()), null, false);
        setLayout(binding.getRoot());
        fileOrderAdapter.getNavBar().hide();
        ViewBackground.clearBackground(binding.flWatermark);

        if (detail != null) {
            updateResponsibility();
            if (workInfos != null) {
                // The pool creates the adapter by name, hence the cast; it keeps the workInfos
                // list that refreshWorkInfo later refills.
                adapter = (PersonWorkDetailAdapter) PoolHolder.adapterPool.create("PersonWorkDetailAdapter",getContext(),workInfos);
                binding.rvWorkDetail.setLayoutManager(new LinearLayoutManager(getContext()));
                binding.rvWorkDetail.setAdapter(adapter);
            }
        }

        TextView text = binding.tvWorkDutyContent;
        ImageView icon = binding.ivTurnOverIcon;
        final int COLLAPSED_LINES = 3;
        // 第一阶段：先将高度设为 3 行
        text.setHeight(COLLAPSED_LINES * text.getLineHeight());
        // 第二阶段：等待测量完成后，检测实际行数决定是否显示展开按钮
        text.post(() -> {
            // With 5 wrapped lines the check is true and the arrow shows; with 2 lines the arrow
            // is hidden.
            boolean exceed = text.getLineCount() >= COLLAPSED_LINES;
            icon.setVisibility(exceed ? View.VISIBLE : View.GONE);
        });

        icon.setOnClickListener(new ExpandToggleListener());
    }

    public class ExpandToggleListener implements View.OnClickListener {
        /**
         * Starts collapsed to match the three-line height set in initView; each click flips it
         * before the heights are computed.
         */
        public boolean expanded = false;

        @Override
        public void onClick(View v) {
            expanded = !expanded;
            TextView text = binding.tvWorkDutyContent;
            ImageView icon = binding.ivTurnOverIcon;
            // Stops a running height animation, so a quick second tap starts from the height
            // already reached.
            text.clearAnimation();

            int startHeight = text.getHeight();
            final int COLLAPSED_LINES = 3;

            // 计算需要变化的高度
            int targetHeight;
            if (expanded) {
                // targetHeight is a change, not a final height. With a 40 px line height, 5 lines
                // and a collapsed height of 120, expanding gives 200 - 120 = 80 and collapsing
                // back gives 120 - 200 = -80.
                int textHeight = text.getLineHeight() * text.getLineCount();
                targetHeight = textHeight - startHeight;
            } else {
                targetHeight = COLLAPSED_LINES * text.getLineHeight() - startHeight;
            }

            // The arrow turns from 0 to 180 degrees when expanding and from 180 back to 0 when
            // collapsing, pivoting on its own centre.
            RotateAnimation rotateAnimation = new RotateAnimation((expanded ? 0 : 180),
                    (expanded ? 180 : 0),
                    Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(200);
            rotateAnimation.setFillAfter(true); // 动画结束后保持状态
            icon.startAnimation(rotateAnimation);

            Animation animation = new Animation() {
                @Override
                public void applyTransformation(float interpolatedTime, Transformation t) {
                    // Each frame sets the height directly: start plus change times progress, so
                    // 120 + 80 * 0.5 gives 160 halfway through expanding.
                    int newHeight = (int) (startHeight + targetHeight * interpolatedTime);
                    text.setHeight(newHeight);
                }
            };

            animation.setDuration(200);
            text.startAnimation(animation);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (fileOrderAdapter != null) {
            fileOrderAdapter = null;
        }
        if (adapter != null) {
            // The list adapter is told to release its context before the field is cleared.
            adapter.releaseContext();
            adapter = null;
        }
        super.onDestroy();
    }
}
