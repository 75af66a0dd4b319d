/*
 * Each speaker stamps the wall clock on startSpeak and stopSpeak, and the static helpers pick or
 * order speakers by those stamps. The stamps start at 0, so a speaker who never spoke or was never
 * muted looks oldest. Equality uses mUid alone, so renaming or a change of speaking state never
 * alters which entries match.
 */
package com.duowan.mobile.basemedia.watchlive.general;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * A speaker of a free-mic channel. Two speakers are equal when their uid is, so a list is searched
 * with a blank speaker that holds only the uid.
 */
public class MicSpeaker {
    /** The A/B switch of the livelier speaker list; the host sets it. */
    public static boolean isHit = false;

    private final long mUid;
    private String mNick;
    private String mHeadUrl;
    private boolean mSpeaking;
    private long mSpeakTime;
    private long mLastMuteTime;

    public MicSpeaker(long uid, String nick, String headUrl) {
        mUid = uid;
        mNick = nick;
        mHeadUrl = headUrl;
    }

    public long uid() {
        return mUid;
    }

    public String nickname() {
        return mNick;
    }

    public String headUrl() {
        return mHeadUrl;
    }

    public void setNick(String nick) {
        mNick = nick;
    }

    public void setHeadUrl(String headUrl) {
        mHeadUrl = headUrl;
    }

    public void startSpeak() {
        mSpeaking = true;
        // System.currentTimeMillis follows the wall clock, so a change of the device time shifts
        // the comparisons below.
        mSpeakTime = System.currentTimeMillis();
    }

    public void stopSpeak() {
        mSpeaking = false;
        mLastMuteTime = System.currentTimeMillis();
    }

    public boolean isSpeaking() {
        return mSpeaking;
    }

    public long getLastMuteTime() {
        return mLastMuteTime;
    }

    /** The silent speaker muted longest ago, or null when everyone speaks. */
    public static MicSpeaker getFurthestNoSpeaker(List<MicSpeaker> speakers) {
        MicSpeaker furthest = null;
        for (MicSpeaker speaker : speakers) {
            // Strict less-than keeps the earlier list entry on a tie. For example, with A muted at
            // 100, B never muted (so at 0) and C speaking, the result is B.
            if (!speaker.mSpeaking && (furthest == null || speaker.mLastMuteTime < furthest.mLastMuteTime)) {
                furthest = speaker;
            }
        }
        return furthest;
    }

    /** The speaker that began speaking first, or null when nobody speaks. */
    public static MicSpeaker getFurthestSpeaker(List<MicSpeaker> speakers) {
        MicSpeaker furthest = null;
        for (MicSpeaker speaker : speakers) {
            // Non-speakers are skipped, and a tie keeps the earlier entry in the list.
            if (speaker.mSpeaking && (furthest == null || speaker.mSpeakTime < furthest.mSpeakTime)) {
                furthest = speaker;
            }
        }
        return furthest;
    }

    /** The speaker that began speaking last, or null for an empty list. */
    public static MicSpeaker getRecentlySpeaker(List<MicSpeaker> speakers) {
        MicSpeaker recent = null;
        for (MicSpeaker speaker : speakers) {
            // The speaking state is not checked, so a silent speaker with a later start wins; when
            // all stamps are 0, the first element is returned.
            if (recent == null || speaker.mSpeakTime > recent.mSpeakTime) {
                recent = speaker;
            }
        }
        return recent;
    }

    /** Speaking users first, each group with the latest to start or stop first. */
    public static void sortSpeakers(LinkedList<MicSpeaker> speakers) {
        Collections.sort(speakers, new Comparator<MicSpeaker>() {
            @Override
            public int compare(MicSpeaker a, MicSpeaker b) {
                if (a.mSpeaking != b.mSpeaking) {
                    return a.mSpeaking ? -1 : 1;
                }
                long timeA = a.mSpeaking ? a.mSpeakTime : a.mLastMuteTime;
                long timeB = b.mSpeaking ? b.mSpeakTime : b.mLastMuteTime;
                // The reversed arguments put the newest first, and Long.compare avoids the
                // overflow that a subtraction could hit. For example, A speaking since 5, B
                // speaking since 9, C muted at 7 and D muted at 3 sort as B, A, C, D;
                // Collections.sort is stable, so equal times keep their order.
                return Long.compare(timeB, timeA);
            }
        });
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MicSpeaker && ((MicSpeaker) o).mUid == mUid;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(mUid);
    }

    @Override
    public String toString() {
        return "MicSpeaker{uid=" + mUid + ", nick='" + mNick + '\'' + ", speaking=" + mSpeaking + '}';
    }
}
