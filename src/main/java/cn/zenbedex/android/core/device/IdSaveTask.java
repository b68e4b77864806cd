/*
 * Runnable that saves the owner's id through IdCache.saveId and then IdCache.writeToExternal,
 * reading owner.id when it runs and ignoring any exception.
 */
package cn.zenbedex.android.core.device;

import android.content.Context;

class IdSaveTask implements Runnable {
    final IdCache owner;

    final Context context;

    IdSaveTask(IdCache owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            IdCache.saveId(context, owner.id);
            IdCache.writeToExternal(context, owner.id);
        } catch (Exception e) {
        }
    }
}
