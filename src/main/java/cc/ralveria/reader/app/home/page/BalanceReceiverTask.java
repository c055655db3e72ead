/*
 * Runnable bound to an FmMine balance receiver: it refreshes the balance shown by the receiver's
 * FmMine, then closes that page's pay and recharge dialogs if either is open.
 */
package cc.ralveria.reader.app.home.page;

class BalanceReceiverTask implements Runnable {
    BalanceReceiverTask(FmMine.BalanceBoradCastReceiver receiver) {
        this.receiver = receiver;
    }

    final FmMine.BalanceBoradCastReceiver receiver;

    @Override
    public void run() {
        this.receiver.mine.updateBalance();
        // Each dialog is checked for null before isShowing(), and is dismissed only while it is on
        // screen.
        if ((this.receiver.mine.payDialog != null) && (this.receiver.mine.payDialog.isShowing()))
            this.receiver.mine.payDialog.dismiss();
        if ((this.receiver.mine.rechargeDialog != null) && (this.receiver.mine.rechargeDialog.isShowing()))
            this.receiver.mine.rechargeDialog.dismiss();
    }
}
