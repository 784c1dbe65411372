// Stand-in for firebase-functions (not served here): a callable runs the function of that name in
// the stand-in's backend (CloudBackend), against the database stand-in, as the signed-in user; an
// unknown name fails as a callable does, with NOT_FOUND.
package com.google.firebase.functions;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.FirebaseAuth;

public class FirebaseFunctions {
    private static final FirebaseFunctions instance = new FirebaseFunctions();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static FirebaseFunctions getInstance() {
        return instance;
    }

    public static FirebaseFunctions getInstance(String regionOrCustomDomain) {
        return instance;
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(this, name);
    }

    Task<HttpsCallableResult> call(String name, Object data) {
        TaskCompletionSource<HttpsCallableResult> source = new TaskCompletionSource<>();
        String uid = FirebaseAuth.getInstance().getUid();
        main.post(() -> {
            try {
                source.setResult(new HttpsCallableResult(CloudBackend.run(name, data, uid)));
            } catch (FirebaseFunctionsException e) {
                source.setException(e);
            } catch (RuntimeException e) {
                source.setException(new FirebaseFunctionsException("INTERNAL"));
            }
        });
        return source.getTask();
    }
}
