/*
 * Shows a news list that is fetched once from a fixed URL, and opens each story's link in an
 * external viewer. onCreateView binds WebAdapter to the data list, then sends the request through
 * RequestObserver with a loading message. The response callback appends the returned items to data
 * and refreshes the list. A tap looks up the same data list by position to get the story URL.
 */
package com.tencent.game.main.theup;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tencent.game.R;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.util.GlideApp;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends Fragment {
    ListView listView;
    /**
     * Shared by reference with madapter, so items appended here show up after
     * notifyDataSetChanged.
     */
    List<NewsItem.News> data = new ArrayList<>();
    WebAdapter madapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_news, null);
        listView = rootView.findViewById(R.id.listView);
        madapter = new WebAdapter(data);
        listView.setAdapter(madapter);
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getNews("http://m.zhcw.com/clienth5.do?transactionType=8021&pageNo=1&pageSize=20&busiCode=300203&src=000"), new RequestObserver.onNext<NewsItem>() {
            @Override
            public void applyNoMap(NewsItem response) throws Exception {
                // Appends rather than replaces, so each response adds to the items already shown.
                data.addAll(response.getDataList());
                madapter.notifyDataSetChanged();
            }
        }, getActivity(), "正在加载中...");

        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            // Builds an ACTION_VIEW intent from the story URL so the system chooses an app to open
            // it.
            intent.setData(Uri.parse(data.get(position).getUrl()));
            intent.setAction(Intent.ACTION_VIEW);
            getActivity().startActivity(intent);

        });
        return rootView;
    }


    class WebAdapter extends BaseAdapter {
        List<NewsItem.News> list = new ArrayList<>();

        WebAdapter(List<NewsItem.News> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A ViewHolder is created and stored in the tag only for newly inflated rows; recycled
            // rows reuse the stored holder and skip the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_theup_new_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            NewsItem.News item = list.get(position);
            // Glide loads the logo from the item's address into the cached image view.
            GlideApp.with(NewsFragment.this.getActivity()).load(item.getLogoFile()).into(holder.iv_image);
            holder.tv_title.setText(item.getTitle());
            // Shows the summary text followed by a fixed suffix character.
            holder.tv_num.setText(item.getSummary() + "评");
            return convertView;
        }

        class ViewHolder {
            ImageView iv_image;
            TextView tv_title;
            TextView tv_num;

            ViewHolder(View view) {
                iv_image = view.findViewById(R.id.iv_img);
                tv_title = view.findViewById(R.id.tv_title);
                tv_num = view.findViewById(R.id.tv_num);
            }
        }
    }
}
