// Stand-in for firebase-database (not served here): a location in one database instance, to read,
// write and listen to.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {
    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public DatabaseReference child(String pathString) {
        List<String> p = new ArrayList<>(path);
        for (String part : Repo.split(pathString)) {
            if (part.matches(".*[.#$\\[\\]].*") && !part.equals(".info")) {
                throw new DatabaseException("Invalid Firebase Database path: " + pathString);
            }
            p.add(part);
        }
        return new DatabaseReference(database, p);
    }

    /** A child with a new key that sorts after every key pushed before it. */
    public DatabaseReference push() {
        return child(PushIds.next());
    }

    public Task<Void> setValue(Object value) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        write(value, (error, ref) -> source.setResult(null));
        return source.getTask();
    }

    public void setValue(Object value, CompletionListener listener) {
        write(value, listener);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public void removeValue(CompletionListener listener) {
        write(null, listener);
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        updateChildren(update, (error, ref) -> source.setResult(null));
        return source.getTask();
    }

    public void updateChildren(Map<String, Object> update, CompletionListener listener) {
        Map<String, Object> resolved = new java.util.LinkedHashMap<>();
        for (Map.Entry<String, Object> e : update.entrySet()) {
            List<String> target = new ArrayList<>(path);
            target.addAll(Repo.split(e.getKey()));
            resolved.put(e.getKey(), database.repo.resolveServerValues(ClassMapper.serialize(e.getValue()), target));
        }
        database.repo.update(path, resolved);
        complete(listener);
    }

    private void write(Object value, CompletionListener listener) {
        database.repo.set(path, database.repo.resolveServerValues(ClassMapper.serialize(value), path));
        complete(listener);
    }

    private void complete(CompletionListener listener) {
        // The callback is posted through repo.main with a null error right after the in-memory
        // change, so no write ever fails; the library calls back only once the server accepts or
        // rejects the write.
        if (listener != null) database.repo.main.post(() -> listener.onComplete(null, this));
    }

    @Override
    public String toString() {
        return database.url + "/" + String.join("/", path);
    }

    /** Push keys: 8 characters of time, then 12 random ones, raised by one within the same millisecond. */
    private static final class PushIds {
        private static final String CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
        private static final SecureRandom RANDOM = new SecureRandom();
        private static long lastTime;
        private static final int[] lastRandom = new int[12];

        static synchronized String next() {
            long now = System.currentTimeMillis();
            boolean same = now == lastTime;
            lastTime = now;
            char[] id = new char[20];
            for (int i = 7; i >= 0; i--) {
                id[i] = CHARS.charAt((int) (now % 64));
                now /= 64;
            }
            if (!same) {
                for (int i = 0; i < 12; i++) lastRandom[i] = RANDOM.nextInt(64);
            } else {
                int i = 11;
                while (i >= 0 && lastRandom[i] == 63) lastRandom[i--] = 0;
                if (i >= 0) lastRandom[i]++;
            }
            for (int i = 0; i < 12; i++) id[8 + i] = CHARS.charAt(lastRandom[i]);
            return new String(id);
        }
    }
}
