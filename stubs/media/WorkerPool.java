// Stand-in: the library's fixed-size worker pool.
package media;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class WorkerPool extends ThreadPoolExecutor {
    public WorkerPool(int workers) {
        super(workers, workers, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
    }
}
