package cc.ralveria.reader.reader;

import android.view.View;
import android.widget.AdapterView;

import app.reader.helper.ReaderUtils;
import cc.ralveria.reader.bean.QReaderChapInfo;

import java.io.File;
import java.util.List;

/**
 * Opens the chapter tapped in the drawer's chapter list.
 */
class ChapterItemClickListener
  implements AdapterView.OnItemClickListener
{
  final HReaderBookActivity readerActivity;
  
  ChapterItemClickListener(HReaderBookActivity paramHReaderBookActivity)
  {
    this.readerActivity = paramHReaderBookActivity;
  }
  
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    if (this.readerActivity.chapterListInfo != null)
    {
      List<QReaderChapInfo> localList = this.readerActivity.chapterListInfo.getChapterinfos();
      if ((localList != null) && (!localList.isEmpty()))
      {
        // The list position is used as the chapter index, so the list must show chapters in the
        // same order as getChapterinfos.
        QReaderChapInfo localQReaderChapInfo = (QReaderChapInfo)localList.get(paramInt);
        int i = localQReaderChapInfo.getChapId();
        String chapName = localQReaderChapInfo.getChapName();
        // The chapter file path is built from the book id and the chapter id as text.
        String str = ReaderUtils.getBookFilePath(this.readerActivity.bookId, "" + i);
        // open the chapter directly when it is already downloaded
        if (new File(str).exists()) {
          HReaderBookActivity.start(this.readerActivity, this.readerActivity.bookInfo, this.readerActivity.bookId, i, chapName, 0);
        } else {
          // Chapters that are not on disk go through the pay check, which receives the VIP flag.
          this.readerActivity.loadChapterWithPayCheck(i, 0, false, localQReaderChapInfo.getIsVIP(), true);
        }
      }
    }
    // The drawer closes even when there is no chapter list or it is empty. Gravity 3 is
    // Gravity.LEFT.
    this.readerActivity.drawerLayout.closeDrawer(3);
  }
}
