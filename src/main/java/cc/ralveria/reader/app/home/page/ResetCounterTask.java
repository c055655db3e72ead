/*
 * Runnable that sets lastTime on the given FmMine back to 0.
 */
package cc.ralveria.reader.app.home.page;

class ResetCounterTask implements Runnable {
    ResetCounterTask(FmMine mine) {
        this.mine = mine;
    }

    final FmMine mine;

    @Override
    public void run() {
        this.mine.lastTime = 0L;
    }
}
