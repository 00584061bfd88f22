// Stand-in for the Alibaba trade SDK's AlibcPage (not served by any registry): a page given by
// url.
package com.alibaba.baichuan.android.trade.page;

public class AlibcPage extends AlibcBasePage {

    private final String url;

    public AlibcPage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
