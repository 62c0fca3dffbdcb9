/*
 * Holds the paging data of a list response: the current page index, the number of pages and the
 * total number of items. Every field is 0 until its setter is called.
 */
package com.qz.zhengding.travel.http.model;

/**
 * 分页信息
 */
public class ResponsePage {
    private int pageIndex;
    private int totalPage;
    private int totalSize;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }
}
