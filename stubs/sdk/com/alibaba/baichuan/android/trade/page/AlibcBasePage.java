// Stand-in for the Alibaba trade SDK's AlibcBasePage (not served by any registry): the kind of
// trade page AlibcTrade.show is asked to open.
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
}
