// Stand-in for Firebase Storage's UploadTask: writes the bytes to the reference's local file before it returns.
package com.google.firebase.storage;

import android.app.Activity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

public class UploadTask extends Task<UploadTask.TaskSnapshot> {
    private final StorageReference reference;
    private final Task<TaskSnapshot> task;

    UploadTask(StorageReference reference, byte[] bytes) {
        this.reference = reference;
        Task<TaskSnapshot> result;
        File file = reference.file();
        file.getParentFile().mkdirs();
        // The bytes are written on the calling thread before the constructor returns, so the task
        // is already complete; a real upload runs in the background and can be paused or
        // cancelled.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            result = Tasks.forResult(new TaskSnapshot());
        } catch (IOException e) {
            result = Tasks.forException(e);
        }
        task = result;
    }

    /**
     * Only getStorage is offered; the real snapshot also reports bytes transferred and metadata.
     */
    public class TaskSnapshot {
        public StorageReference getStorage() {
            return reference;
        }
    }

    @Override
    public boolean isComplete() {
        return task.isComplete();
    }

    @Override
    public boolean isSuccessful() {
        return task.isSuccessful();
    }

    @Override
    public boolean isCanceled() {
        return task.isCanceled();
    }

    @Override
    public TaskSnapshot getResult() {
        return task.getResult();
    }

    @Override
    public <X extends Throwable> TaskSnapshot getResult(Class<X> type) throws X {
        return task.getResult(type);
    }

    @Override
    public Exception getException() {
        return task.getException();
    }

    @Override
    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        task.addOnSuccessListener(listener);
        return this;
    }

    @Override
    public UploadTask addOnSuccessListener(Executor executor, OnSuccessListener<? super TaskSnapshot> listener) {
        task.addOnSuccessListener(executor, listener);
        return this;
    }

    @Override
    public UploadTask addOnSuccessListener(Activity activity, OnSuccessListener<? super TaskSnapshot> listener) {
        task.addOnSuccessListener(activity, listener);
        return this;
    }

    @Override
    public UploadTask addOnFailureListener(OnFailureListener listener) {
        task.addOnFailureListener(listener);
        return this;
    }

    @Override
    public UploadTask addOnFailureListener(Executor executor, OnFailureListener listener) {
        task.addOnFailureListener(executor, listener);
        return this;
    }

    @Override
    public UploadTask addOnFailureListener(Activity activity, OnFailureListener listener) {
        task.addOnFailureListener(activity, listener);
        return this;
    }
}
