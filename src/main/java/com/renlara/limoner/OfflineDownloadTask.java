/*
 * Category download request that drives the offline download panel. It starts from DataManager's
 * category list and, before running, labels the panel with the first category at 0. On each
 * progress report it appends that category's result to DataManager and moves the label and bar on
 * to the next category. After a result, if hasNext() reports nothing left, it hides the panel and
 * toasts that the download is done.
 */
package com.renlara.limoner;

import android.view.View;

import com.renlara.limoner.entity.Category;
import com.renlara.limoner.entity.NewsList;
import com.renlara.limoner.request.CategoryNewsRequest;

/**
 * 离线下载任务
 *
 */
class OfflineDownloadTask extends CategoryNewsRequest {
    final OfflineDownloader downloader;

    //--------------------------------------------------------------------------------
    //  Ctors
    //--------------------------------------------------------------------------------

    public OfflineDownloadTask(OfflineDownloader downloader) {
        super(DataManager.getInstance().getCategories());
        this.downloader = downloader;
    }

    //--------------------------------------------------------------------------------
    //  Async Task Overrides
    //--------------------------------------------------------------------------------

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // An empty category list leaves the label as it was.
        if (categories.size() > 0) {
            Category category = categories.get(0);
            downloader.downloadDescView.setText(String.format(
                    downloader.activity.getString(R.string.offline_download_desc), category.name, 0));
        }
    }

    @Override
    protected void onPostExecute(NewsList result) {
        if(!hasNext()) {
            downloader.downloadLayout.setVisibility(View.GONE);
            ViewUtils.showToast(downloader.activity, "离线完成！");
        }
        super.onPostExecute(result);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        NewsList result = (NewsList) values[0];
        int index = Integer.valueOf(values[1].toString());
        int size = categories.size();
        // Percent of categories finished. With 4 categories, index 1 gives (1+1)*100/4 = 50.
        // Multiplying before dividing keeps integer division from rounding the early steps down to
        // 0.
        int progress = (index + 1) * 100 / size;
        // The last category has no successor to name, so the label and bar are not advanced for
        // it.
        if(index + 1 < size) {
            Category category = categories.get(index + 1);
            downloader.downloadDescView.setText(String.format(
                    downloader.activity.getString(R.string.offline_download_desc), category.name, progress));
            downloader.downloadProgress.setProgress(progress);
        }
        DataManager dataManager = DataManager.getInstance();
        // The result is stored under the category at the reported index, not the one the label now
        // names.
        Category category = categories.get(index);
        dataManager.appendCategoryNews(category, result);
    }
}
