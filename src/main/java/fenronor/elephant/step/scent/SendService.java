/*
 * Drains a static queue of server requests on the IntentService worker thread, sending each in
 * order and writing to the event database any whose send returns false. Callers enqueue with
 * addTask or addTasks, then start the service; running is true while a drain is in progress.
 */
package fenronor.elephant.step.scent;

import android.app.IntentService;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.EventDatabase;
import unnamed.ServerRequest;

public class SendService extends IntentService{

    /**
     * A copy-on-write list lets callers add tasks while the worker reads and removes index 0,
     * without locking.
     */
    private static final CopyOnWriteArrayList<ServerRequest> pendingTasks = new CopyOnWriteArrayList<>();
    public static boolean running = false;

    public SendService() {
        super("SendService");
    }

    public static void addTask(ServerRequest task) {
        pendingTasks.add(task);
    }

    public static void addTasks(List<ServerRequest> tasks) {
        pendingTasks.addAll(tasks);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        running = true;
        SQLiteDatabase store=null;
        try{ store = new EventDatabase(this).getWritableDatabase();
        while(!pendingTasks.isEmpty()) {
            // requests that fail to send are kept in the local database
            if(!pendingTasks.get(0).send(this)) pendingTasks.get(0).storeEvent(store);
            // The head is removed only after it has been sent or stored. If send or storeEvent
            // throws, the head stays queued for the next run.
            pendingTasks.remove(0);
        }
        running = false;
        store.close();
        }
        catch (Exception e){
            e.printStackTrace();
            running = false;
            if(store!=null) store.close();
        }
    }
}
