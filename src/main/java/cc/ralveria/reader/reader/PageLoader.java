/*
 * Paginates a UTF-8 text file, mapped read-only into memory, into screen pages and draws one page
 * at a time. initPaints must run first, because it sets the text area size and lineHeight that all
 * paging depends on. openBookFile maps the file and can pre-walk it to build pagePositions, which
 * maps each page's starting byte offset to its 1-based page number. bufBegin and bufEnd bracket
 * the current page's bytes: nextPage and prevPage move them, buildNextPageLines fills rows forward
 * from bufEnd, and drawPage renders those rows with a header, a page counter and a chapter
 * counter.
 */
package cc.ralveria.reader.reader;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import app.reader.helper.ReaderUtils;
import cc.ralveria.reader.res.ActivityHelper;
import cc.ralveria.reader.res.ResourceUtils;
import cc.ralveria.reader.app.AppPrefs;
import cc.ralveria.reader.app.QReaderApplication;
import cc.ralveria.reader.bean.QReaderChapInfo;
import cc.ralveria.reader.bean.QReaderChapListInfo;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

public class PageLoader {

    private HReaderBookActivity activity = null;
    private File bookFile = null;
    /**
     * Byte length of the mapped file, cut to an int; every read stops before this offset.
     */
    private int bufLength = 0;
    private MappedByteBuffer fileBuffer = null;
    private int bufBegin = 0;//起始位置
    /**
     * Offset just past the last byte placed on the page; buildNextPageLines also uses it as its
     * read cursor.
     */
    private int bufEnd = 0;//结束位置
    private int chapterIndex = 0; //当前章节
    private Paint linePaint = null;
    private Paint headerPaint = null;
    private Paint footerPaint = null;
    private int marginLeft = 0;
    private int marginVertical = 0;
    /**
     * Text area size, which is the view size minus both margins; stays 0 until initPaints runs.
     */
    private int textWidth = 0;
    private int textHeight = 0;
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * Height of one wrapped row, spacing included; blank source lines use the smaller
     * getDimen12dip height instead.
     */
    private int lineHeight = 0;
    /**
     * Rows of the current page; an empty list makes drawPage build the rows from bufEnd.
     */
    private ArrayList<String> lines = null;
    private boolean isLastPage = false;
    private boolean isFirstPage = false;
    private QReaderChapListInfo chapterList;
    private String chapterName = "";
    private Rect textBounds = new Rect();

    /**
     * Keys are page start offsets in ascending order and values are page numbers 1..n; stays empty
     * unless openBookFile runs with calculateSize.
     */
    private TreeMap<Integer, Integer> pagePositions = new TreeMap<Integer, Integer>();

    public PageLoader(HReaderBookActivity activity, int viewWidth, int viewHeight) {
        this.activity = activity;
        lines = new ArrayList<String>();
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    public int getBufBegin() {
        return bufBegin;
    }

    public void setChapterIndex(int index) {
        this.chapterIndex = index;
    }

    public void setChapterList(QReaderChapListInfo chapterList) {
        this.chapterList = chapterList;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    // 获取到的是pagePositions中最后一个key
    public int getLastPageBegin() {
        // With no page map this returns 0, the same offset the first page starts at.
        if (!pagePositions.isEmpty())
            return pagePositions.lastKey();
        return 0;
    }

    public void initPaints() {
        ReaderResources.getTopBottomTextColor(AppPrefs.getConfigInt("hreader_topandbottom_color_index", 0));
        int textSize = ReaderUtils.getDimen12sp();// 页眉页脚字号大小

        int textFontSize = ReaderUtils.getFontSize();
        // A stored size of 0 counts as unset, so the 20sp default is used and saved for later
        // reads.
        if (textFontSize == 0) {
            textFontSize = ReaderUtils.getDimen20sp();
            AppPrefs.putConfigInt("hreader_font_size", textFontSize);
        }

        // 判断是否为夜间模式
        int textColor = 0;
        if (ReaderUtils.isNightMode()) {
            int colorFontModel = ResourceUtils.getResId(activity.getApplicationContext(), "color", "qreader_night_font_model");
            textColor = activity.getResources().getColor(colorFontModel);
        } else {
            // Background indexes 1 to 8 pick the matching read_text colour resource, and any other
            // index falls back to the content text colour index.
            switch (ReaderResources.getReaderBg()) {
                case 1:
                    textColor = ResourceUtils.getColorValue(ResourceUtils.getResId(activity.getApplicationContext(), "color", "read_text_1"));
                    break;
                case 2:
                    textColor = ResourceUtils.getColorValue(ResourceUtils.getResId(activity.getApplicationContext(), "color", "read_text_2"));
                    break;
                case 3:
                    textColor = ResourceUtils.getColorValue(ResourceUtils.getResId(activity.getApplicationContext(), "color", "read_text_3"));
                    break;
                case 4:
                    textColor = ResourceUtils.getColorValue(ResourceUtils.getResId(activity.getApplicationContext(), "color", "read_text_4"));
                    break;
                case 5:
                    textColor = ResourceUtils.getColorValue(ResourceUtils.getResId(activity.getApplicationContext(), "color", "read_text_5"));
                    break;
                case 6:
                    textColor = ResourceUtils.getColorValue(ResourceUtils.getResId(activity.getApplicationContext(), "color", "read_text_6"));
                    break;
                case 7:
                    textColor = ResourceUtils.getColorValue(ResourceUtils.getResId(activity.getApplicationContext(), "color", "read_text_7"));
                    break;
                case 8:
                    textColor = ResourceUtils.getColorValue(ResourceUtils.getResId(activity.getApplicationContext(), "color", "read_text_8"));
                    break;
                default:
                    textColor = ReaderResources.getContentTextColor(ReaderUtils.getTextColorIndex());
                    break;
            }
        }

        // 内容文字绘制
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(textColor);
        linePaint.setTextSize(textFontSize);
        linePaint.setTextAlign(Paint.Align.LEFT);

        // 头部文字绘制
        headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        headerPaint.setColor(textColor);
        headerPaint.setTextSize(textSize);
        headerPaint.setTextAlign(Paint.Align.LEFT);
        headerPaint.setFakeBoldText(false);

        // 足部文字绘制
        footerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        footerPaint.setColor(textColor);
        footerPaint.setTextSize(textSize);
        footerPaint.setFakeBoldText(false);
        footerPaint.setTextAlign(Paint.Align.LEFT);

        marginLeft = ReaderUtils.getDimen16sp();// 正文左右边距
        int resId = ResourceUtils.getResId(QReaderApplication.appContext, "dimen", "dimen_24sp");
        marginVertical = (int) QReaderApplication.appContext.getResources().getDimension(resId);// 正文上下边距

        // For example, a 1080 px view with a 48 px marginLeft gives a textWidth of 984.
        textWidth = viewWidth - marginLeft * 2;
        textHeight = viewHeight - marginVertical * 2;

        // The typeface is set before lineHeight is measured, so the metrics below are the font's
        // that draws the rows.
        Typeface typeface = ReaderResources.loadTypeface(ReaderResources.getFontStylePath(ReaderResources.getFontStyle()));
        headerPaint.setTypeface(typeface);
        footerPaint.setTypeface(typeface);
        linePaint.setTypeface(typeface);
        // 计算文字底部到顶部的行间距
        Paint.FontMetrics fontMetrics = linePaint.getFontMetrics();
        // ascent is negative, so descent minus ascent is the full glyph height: ascent -38 and
        // descent 10 give 48, and the 14sp gap is then added.
        lineHeight = (int) (fontMetrics.descent - fontMetrics.ascent);
        lineHeight += ReaderUtils.getDimen14sp();
    }


    /**
     * Maps the file, optionally builds the page map, and places bufBegin and bufEnd at the start
     * position. It returns false only when the file does not exist; an exception while mapping is
     * printed and the method goes on.
     */
    public boolean openBookFile(String pathname, int beginPos, boolean calculateSize) {
        AppPrefs.logDebug("jdoe", "openBookFile");
        bookFile = new File(pathname);
        if (!bookFile.exists()) {
            AppPrefs.logDebug("rroeTest", "章节文件不存在：" + pathname);
            return false;
        }
        long lLen = bookFile.length();
        bufLength = (int) lLen;
        AppPrefs.logDebug("jdoe", "openBookFile-mBufLength:" + bufLength);
        try {
            RandomAccessFile raf = new RandomAccessFile(bookFile, "r");
            FileChannel fc = raf.getChannel();
            fileBuffer = fc.map(FileChannel.MapMode.READ_ONLY, 0, lLen);
            // The mapping stays valid once the file is closed.
            raf.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 计算页起始pos到页码的映射关系
        if (calculateSize) {
            AppPrefs.logDebug("jdoe", "calctPagePosition----");
            int begin = 0;
            String line = "";
            pagePositions.clear();
            int totalPage = 0;
            // This walk uses the same wrapping and height rules as buildNextPageLines, so each
            // recorded start is where forward paging would begin that page.
            while (begin < bufLength) {
                int textTempHeight = 0;
                int tempBegin = begin;
                // Once begin reaches bufLength, readLineBytes returns an empty array, which counts
                // as a blank line; the height still grows, so this loop ends.
                while (textTempHeight < textHeight) {
                    byte[] bytes = readLineBytes(begin);
                    begin += bytes.length;
                    try {
                        line = new String(bytes, "UTF-8");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    // Keeps the stripped line ending so that, on overflow, the unplaced text and
                    // its ending can be given back in bytes.
                    String strTemp = "\r\n";
                    if (line.indexOf("\r\n") != -1) {
                        line = line.replaceAll("\r\n", "");
                        strTemp = "\r\n";
                    } else if (line.indexOf("\n") != -1) {
                        line = line.replaceAll("\n", "");
                        strTemp = "\n";
                    } else {
                        strTemp = "";
                    }
                    if (line.length() == 0) {
                        textTempHeight += ReaderUtils.getDimen12dip();
                    }
                    while (line.length() > 0) {
                        int nSize = linePaint.breakText(line, true, textWidth, null);
                        textTempHeight += lineHeight;
                        // The row whose height reaches textHeight is not placed; the break leaves
                        // that row still at the front of line.
                        if (textTempHeight >= textHeight) {
                            break;
                        }
                        line = line.substring(nSize);
                    }
                    // The unplaced text plus its line ending is re-encoded and subtracted from
                    // begin. For example, in "abcdef\n", if "def" did not fit, "def\n" is 4 bytes
                    // and begin moves back to 'd'.
                    if (line.length() != 0) {
                        try {
                            strTemp = line + strTemp;
                            byte[] bytedis = strTemp.getBytes("UTF-8");
                            begin -= bytedis.length;
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Page numbers count up from 1 in the order of their start offsets.
                totalPage++;
                pagePositions.put(tempBegin, totalPage);
            }
            AppPrefs.logDebug("jdoe", "calctPagePosition map----:" + pagePositions);
            AppPrefs.logDebug("jdoe", "calctPagePosition totalPage:" + totalPage);
            // Snaps the saved position to the start of the page holding it, so a page always
            // begins on a computed boundary.
            bufBegin = getPageByBegin(beginPos);
            bufEnd = bufBegin;
        } else {
            // Without a page map the saved position is used as it is.
            bufBegin = beginPos;
            bufEnd = beginPos;
        }

        // Clearing the rows makes the next drawPage lay the page out from the new bufEnd.
        lines.clear();
        return true;
    }

    /**
     * Returns the start of the page that holds beginPos, the largest page start not after it. With
     * no map, it returns beginPos unchanged.
     */
    private int getPageByBegin(int beginPos) {
        AppPrefs.logDebug("jdoe", "getPageByBegin :" + beginPos);
        if (pagePositions.isEmpty()) {
            return beginPos;
        }
        int result = 0;
        Set<Integer> keySet = pagePositions.keySet();
        // Keys come in ascending order, so the last key not above beginPos wins. For keys 0, 1200
        // and 2450 with beginPos 1300, the result is 1200; a beginPos below every key leaves 0.
        for (Integer integer : keySet) {
            if (integer <= beginPos) {
                result = integer;
            }
        }
        Integer lastKey = pagePositions.lastKey();
        if (beginPos > lastKey) {
            result = lastKey;
        }
        AppPrefs.logDebug("jdoe", "getPageByBegin result:" + result);
        return result;
    }

    // 从begin开始读取一行（包含换行符）
    private byte[] readLineBytes(int begin) {
        int pos = begin;
        byte[] bytes = null;
        // Scans forward to just past the first 0x0a byte or to the end of the buffer. For begin 10
        // with a newline at 14 this gives 5 bytes; the result is empty only when begin is at or
        // past bufLength.
        while (pos < bufLength) {
            byte b0 = fileBuffer.get(pos++);
            if (b0 == 0x0a) {
                break;
            }
        }
        int nLen = pos - begin;
        bytes = new byte[nLen];
        for (int i = 0; i < nLen; i++) {
            bytes[i] = fileBuffer.get(begin + i);
        }
        return bytes;
    }

    public boolean isFirstPage() {
        return isFirstPage;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    /**
     * At end of file only isLastPage is set and the current page stays; otherwise the new page
     * starts where the last one ended.
     */
    public void nextPage() {
        if (bufEnd >= bufLength) {
            isLastPage = true;
            return;
        } else {
            isLastPage = false;
        }
        lines.clear();
        bufBegin = bufEnd;
        lines = buildNextPageLines();
    }

    /**
     * Steps back from bufBegin one source line at a time, wrapping each line and putting its rows
     * in front, until textHeight is filled or offset 0 is reached. It then drops rows from the top
     * and lays out the page forward from the resulting start.
     */
    public void prevPage() {
        AppPrefs.logDebug("rroeTest", "prePage----------");
        if (bufBegin <= 0) {
            bufBegin = 0;
            isFirstPage = true;
            return;
        } else {
            isFirstPage = false;
        }
        lines.clear();
        AppPrefs.logDebug("rroeTest", "pageUp----------");
        if (bufBegin < 0)
            bufBegin = 0;

        String paragraph = "";

        Vector<String> tmpLines = new Vector<String>();
        int currentHeight = 0;
        //如果长度不够，则继续向上查找
        while (currentHeight < textHeight && bufBegin > 0) {
            Vector<String> linesTmp = new Vector<String>(); // 显示行不够，在这临时保存
            int begin = bufBegin;
            // The byte just before the page start is usually the previous line's own newline;
            // skipping it lets the scan find the newline that ends the line before.
            int bufLast = begin - 1;
            int pos = bufLast;
            //向上读取，直到找到上一个换行符
            while (pos > 0) {
                byte b0 = fileBuffer.get(pos);
                if (b0 == 0x0a) {
                    if (pos != bufLast) { //跳过紧挨起始位置的换行符
                        // Moves past that newline so the chunk starts at the line's first byte; if
                        // the scan reaches 0, the chunk starts at offset 0.
                        pos++;
                        break;
                    }
                }
                pos--;
            }
            if (pos < 0) {
                pos = 0;
            }

            byte[] bytes = null;
            int nLen = begin - pos;
            bytes = new byte[nLen];
            for (int i = 0; i < nLen; i++) {
                bytes[i] = fileBuffer.get(pos);
                pos++;
            }
            // bufBegin now points at the first byte of the chunk just read.
            bufBegin -= bytes.length;
            try {
                paragraph = new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            paragraph = paragraph.replaceAll("\r\n", "");
            paragraph = paragraph.replaceAll("\n", "");

            if (paragraph.length() == 0) {
                linesTmp.add(paragraph);
                // 空行占用较小空间
                currentHeight += ReaderUtils.getDimen12dip();
            }
            // Every row is kept here, unlike the forward layout, because the surplus is trimmed
            // afterwards.
            while (paragraph.length() > 0) {
                int nSize = linePaint.breakText(paragraph, true, textWidth, null);
                linesTmp.add(paragraph.substring(0, nSize));
                currentHeight += lineHeight;
                paragraph = paragraph.substring(nSize);
            }
            // Inserting at index 0 keeps tmpLines in file order, since chunks are read backward.
            tmpLines.addAll(0, linesTmp);
        }

        //如果高度超出，则从开头删除行
        while (currentHeight > textHeight) {
            int strSize = 0;
            try {
                String tmpLine = tmpLines.remove(0);
                byte[] buf = tmpLine.getBytes("UTF-8");
                strSize += buf.length;
                bufBegin += strSize;
                // A row that ends its paragraph is followed by the paragraph's line ending.
                if (fileBuffer.get(bufBegin) == 0x0d) bufBegin++;
                if (fileBuffer.get(bufBegin) == 0x0a) bufBegin++;
                // 空行占用较小空间
                if (tmpLine.length() == 0) {
                    currentHeight -= ReaderUtils.getDimen12dip();
                } else {
                    currentHeight -= lineHeight;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // The page is rebuilt forward from the new start, so what is shown follows the same rules
        // as nextPage.
        bufEnd = bufBegin;
        lines = buildNextPageLines();
    }

    /**
     * Returns the rows that fit on a page, read from bufEnd onward, and moves bufEnd past what was
     * placed; bufBegin is not changed. Text from a source line that does not fit is given back by
     * moving bufEnd to its first byte, so the next call starts there.
     */
    public ArrayList<String> buildNextPageLines() {
        AppPrefs.logDebug("rroeTest", "pageDown----------");
        ArrayList<String> tempLines = new ArrayList<String>();
        AppPrefs.logDebug("jdoe", "pageDown-mBufBegin:" + bufBegin);
        AppPrefs.logDebug("jdoe", "pageDown-mBufEnd:" + bufEnd);
        String line = "";
        int currentHeight = 0;
        while (currentHeight < textHeight
                && bufEnd < bufLength) {
            byte[] bytes = readLineBytes(bufEnd);
            bufEnd += bytes.length;
            try {
                line = new String(bytes, "UTF-8");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            String strTemp = "\r\n";
            if (line.indexOf("\r\n") != -1) {
                line = line.replaceAll("\r\n", "");
                strTemp = "\r\n";
            } else if (line.indexOf("\n") != -1) {
                line = line.replaceAll("\n", "");
                strTemp = "\n";
            } else {
                strTemp = "";
            }
            if (line.length() == 0) {
                tempLines.add(line);
                // 空行占用较小空间
                currentHeight += ReaderUtils.getDimen12dip();
            }
            while (line.length() > 0) {
                int nSize = linePaint.breakText(line, true, textWidth, null);
                currentHeight += lineHeight;
                // With textHeight 1000 and lineHeight 60, rows 1 to 16 are added (960), and the
                // 17th brings the height to 1020 and stops the loop.
                if (currentHeight >= textHeight) {
                    break;
                }
                tempLines.add(line.substring(0, nSize));
                line = line.substring(nSize);
            }
            if (line.length() != 0) {
                try {
                    strTemp = line + strTemp;
                    byte[] bytedis = strTemp.getBytes("UTF-8");
                    bufEnd -= bytedis.length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        return tempLines;
    }

    /**
     * Draws the rows with baselines starting at 20dip, moving down by lineHeight per row or 12dip
     * per blank line. The header holds the chapter name; the footer holds the page counter, the
     * book title and a centred chapter counter. isFirst only changes the log text.
     */
    public void drawPage(Canvas canvas, boolean isFirst) {
        AppPrefs.logDebug("rroeTest", isFirst ? "curCanvas draw---------------" : "NextCanvas draw---------------");
        AppPrefs.logDebug("rroeTest", "drawsize-----------:" + lines.size());
        if (lines.size() == 0)
            lines = buildNextPageLines();

        AppPrefs.logDebug("rroeTest", "mLines size-----------:" + lines.size());

        AppPrefs.logDebug("rroeTest", "mBufEnd-----------:" + bufEnd);
        AppPrefs.logDebug("rroeTest", "mBufLength-----------:" + bufLength);
        // Set here as well as in nextPage, so a page that reaches end of file reports itself as
        // last before another nextPage call.
        if (bufEnd >= bufLength) {
            isLastPage = true;
        } else {
            isLastPage = false;
        }
        AppPrefs.logDebug("rroeTest", "mIsLastPage-----------:" + isLastPage);
        // When there are no rows, nothing is drawn and the canvas is left as it is.
        if (lines.size() > 0) {
            ActivityHelper.drawDecoration(canvas);
            ReaderResources.drawPageBackground(activity, canvas);
            int y = ReaderUtils.getDimen20dip();
            for (String strLine : lines) {
                AppPrefs.logDebug("rroeTest", "strLine:" + strLine);
                // Drawing an empty string shows nothing; a blank line only moves y down.
                if ("".equals(strLine)) {
                    y += ReaderUtils.getDimen12dip();
                    canvas.drawText(strLine, marginLeft, y, linePaint);
                } else {
                    y += lineHeight;
                    canvas.drawText(strLine, marginLeft, y, linePaint);
                }
            }
            // The chapter name's baseline is 20dip, the same y from which the first row's offset
            // starts.
            canvas.drawText(chapterName, marginLeft, ReaderUtils.getDimen20dip(), headerPaint);
            AppPrefs.logDebug("jdoe", "mBufBegin:" + bufBegin);
            AppPrefs.logDebug("jdoe", "mBufend:" + bufEnd);
            // pagePositions.get returns null for an offset that is not a key, and unboxing that
            // null throws. The catch leaves currentPage at 0, which triggers the snapped lookup
            // below; with no page map at all the page shows as 0.
            int totalPage = pagePositions.size();
            int currentPage = 0;
            try {
                currentPage = pagePositions.get(bufBegin);
            } catch (Exception e) {
            }
            if (currentPage == 0 && !pagePositions.isEmpty()) {
                currentPage = pagePositions.get(getPageByBegin(bufBegin));
                AppPrefs.logDebug("jdoe", "currentPage:" + currentPage);
            }
            String progress = currentPage + "/" + totalPage + "页";
            int resId = ResourceUtils.getResId(QReaderApplication.appContext, "dimen", "dimen_54sp");
            // The counter, such as "3/120页", is drawn 54sp left of the right edge with
            // headerPaint.
            canvas.drawText(progress, viewWidth - (int) QReaderApplication.appContext.getResources().getDimension(resId), viewHeight - ReaderUtils.getDimen12sp(), headerPaint);
            canvas.drawText(ActivityHelper.getTitle(), ReaderUtils.getDimen16sp(), viewHeight - ReaderUtils.getDimen12sp(), footerPaint);
            if (chapterList != null) {
                List<QReaderChapInfo> chapterinfos = chapterList.getChapterinfos();
                if (chapterinfos != null && !chapterinfos.isEmpty()) {
                    int totalChapter = chapterinfos.size();
                    // chapterIndex is shown as stored, so index 3 with 40 chapters gives "3/40章节".
                    String chapterNumber = chapterIndex + "/" + totalChapter + "章节";
                    footerPaint.getTextBounds(chapterNumber, 0, chapterNumber.length(), textBounds);
                    int textLen = textBounds.width();
                    // Centred by the measured text width: a 1080 px view and 200 px of text give x
                    // = 440.
                    int x = (viewWidth - textLen) / 2;
                    canvas.drawText(chapterNumber, x, viewHeight - ReaderUtils.getDimen12sp(), footerPaint);
                }
            }
        }
    }

}
