/*
 * Hilt bindings for the singleton component: one Room database for the whole app, the feed DAO
 * taken from that database, and the feed repository interface bound to its implementation, which
 * Hilt builds itself.
 */
package com.norvano.family360.di;

import android.content.Context;

import androidx.room.Room;

import com.norvano.family360.db.AppDatabase;
import com.norvano.family360.db.dao.CircleSpaceDao;
import com.norvano.family360.repository.CircleSpaceRepository;
import com.norvano.family360.repository.CircleSpaceRepositoryImpl;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.hilt.components.SingletonComponent;

/** Gives Hilt the app's database, its DAO and the circle feed repository. */
@Module
@InstallIn(SingletonComponent.class)
public final class AppModule {
    /**
     * The class has only static provider methods, so Hilt never needs an instance of it.
     */
    private AppModule() {
    }

    @Provides
    @Singleton
    static AppDatabase database(@ApplicationContext Context context) {
        // Singleton, so every DAO handed out comes from the same database file, family360.db.
        return Room.databaseBuilder(context, AppDatabase.class, "family360.db").build();
    }

    @Provides
    static CircleSpaceDao circleSpaceDao(AppDatabase database) {
        return database.circleSpaceDao();
    }

    @Provides
    static CircleSpaceRepository circleSpaceRepository(CircleSpaceRepositoryImpl impl) {
        return impl;
    }
}
