// Stand-in for the maker's helper library (com.github.bijoysingh.starter), written from its callers.
package com.github.bijoysingh.starter.async;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs the listener on every input at once, each on its own thread, and returns the outputs in
 * input order. Each call has its own threads, so a listener may call For again.
 */
public class Parallel<I, O> {

  private ParallelExecutionListener<I, O> listener;

  public void setListener(ParallelExecutionListener<I, O> listener) {
    this.listener = listener;
  }

  public List<O> For(List<I> inputs) throws Exception {
    ExecutorService executor = Executors.newFixedThreadPool(Math.max(1, inputs.size()));
    try {
      List<Future<O>> futures = new ArrayList<>();
      for (final I input : inputs) {
        futures.add(executor.submit(new Callable<O>() {
          @Override
          public O call() {
            return listener.onExecution(input);
          }
        }));
      }
      List<O> outputs = new ArrayList<>();
      for (Future<O> future : futures) {
        outputs.add(future.get());
      }
      return outputs;
    } finally {
      executor.shutdown();
    }
  }

  public interface ParallelExecutionListener<I, O> {
    O onExecution(I input);
  }
}
