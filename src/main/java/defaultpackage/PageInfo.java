package defaultpackage;

/** Where a sticker pack's pages lie among the sticker panel's pages: its first page and how many it has. */
public class PageInfo {
    private final int startIndex;
    private final int pageCount;

    public PageInfo(int startIndex, int pageCount) {
        this.startIndex = startIndex;
        this.pageCount = pageCount;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getPageCount() {
        return pageCount;
    }
}
