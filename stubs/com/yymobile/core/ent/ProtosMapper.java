// Stands in for the host's ent channel: which class reads which message, and which cores hear a max type.
package com.yymobile.core.ent;

import com.yy.mobile.yyprotocol.core.Uint32;
import com.yymobile.core.AbstractBaseCore;
import com.yymobile.core.ent.protos.IEntProtocol;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProtosMapper {
    private static final Map<String, Class<? extends IEntProtocol>> sClasses = new ConcurrentHashMap<>();
    private static final Map<Long, List<AbstractBaseCore>> sCores = new ConcurrentHashMap<>();

    @SafeVarargs
    public static void add(Class<? extends IEntProtocol>... protocols) {
        for (Class<? extends IEntProtocol> protocol : protocols) {
            try {
                IEntProtocol instance = protocol.getDeclaredConstructor().newInstance();
                sClasses.put(key(instance.getMaxType(), instance.getMinType()), protocol);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(protocol + " can't be created", e);
            }
        }
    }

    public static void registerAbstractCore(long maxType, AbstractBaseCore core) {
        List<AbstractBaseCore> cores = sCores.get(maxType);
        if (cores == null) {
            sCores.putIfAbsent(maxType, new CopyOnWriteArrayList<AbstractBaseCore>());
            cores = sCores.get(maxType);
        }
        if (!cores.contains(core)) {
            cores.add(core);
        }
    }

    /** The class that reads the message, or null when none was added. */
    public static Class<? extends IEntProtocol> getProtocolClass(Uint32 maxType, Uint32 minType) {
        return sClasses.get(key(maxType, minType));
    }

    public static List<AbstractBaseCore> getAbstractCores(long maxType) {
        List<AbstractBaseCore> cores = sCores.get(maxType);
        return cores == null ? new CopyOnWriteArrayList<AbstractBaseCore>() : cores;
    }

    private static String key(Uint32 maxType, Uint32 minType) {
        return maxType + "/" + minType;
    }
}
