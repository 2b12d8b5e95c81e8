/*
 * Lists user applications in a RecyclerView, one row per user showing the nickname and a button
 * that opens the application detail screen for that user. addUsers either starts a fresh list or
 * appends to the current one, then redraws every row.
 */
package student.peiyoujiao.com.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.bean.UserInfo;
import student.peiyoujiao.com.utils.IntentLauncher;

/**
 * @Description: 用户申请的Adapter
 */
public class UserApplyAdapter extends RecyclerView.Adapter<UserApplyAdapter.UserApplyViewHolder> {

    private Context context;
    private List<UserInfo> users;

    public UserApplyAdapter(Context context) {
        this.context = context;
    }

    /**
     * Passing isClear as true replaces the list with a new one that holds only the given users;
     * false appends to the current list, which needs an earlier call with true because the list
     * starts out null.
     */
    public void addUsers(List<UserInfo> users, boolean isClear) {
        if (isClear) {
            this.users = new ArrayList<>();
        }
        this.users.addAll(users);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public UserApplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_apply, parent, false);
        return new UserApplyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserApplyViewHolder holder, int position) {
        // The click listener captures this row's user and is replaced on each bind, so a recycled
        // row opens the user it now shows.
        final UserInfo user = users.get(position);
        holder.nameView.setText(user.getNickName());
        holder.seeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentLauncher.startApplyDetail(context, user);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as zero rows.
        return users == null || users.size() <= 0 ? 0 : users.size();
    }

    class UserApplyViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView seeButton;

        public UserApplyViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_user_name);
            seeButton = (TextView) itemView.findViewById(R.id.tv_user_see);
        }
    }
}
