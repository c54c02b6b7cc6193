/*
 * Caches game controllers: one module controller per game mode and one player controller per
 * GamePlayContext. Each controller is created on its first request and given the lifecycle
 * listeners from LifecycleProvider before it is cached. Single lookups and inserts lock on the map
 * they touch, while the list methods lock the manager itself. An unknown mode throws in debuggable
 * builds and returns null otherwise.
 */
package com.yy.game.gamemodule;

import com.yy.base.env.RuntimeContext;
import com.yy.base.utils.StringUtils;
import com.yy.framework.core.Environment;
import com.yy.game.gamemodule.base.GameModuleBase;
import com.yy.game.gamemodule.cloudgame.CloudGameController;
import com.yy.game.gamemodule.componentgame.ComponentGameController;
import com.yy.game.gamemodule.gameplayer.GamePlayerController;
import com.yy.game.gamemodule.pkgame.PkGameModule;
import com.yy.game.gamemodule.simplegame.indie.IndieGameController;
import com.yy.game.gamemodule.simplegame.samescreen.SameScreenModule;
import com.yy.game.gamemodule.simplegame.single.SingleGameController;
import com.yy.game.gamemodule.teamgame.TeamGameModule;
import com.yy.game.gamemodule.webgame.WebGameController;
import com.yy.hiyo.game.service.bean.GamePlayContext;
import com.yy.hiyo.game.service.protocol.IGameLifecycle;
import com.yy.hiyo.game.service.protocol.IMatchGameLifecycle;
import com.yy.hiyo.game.service.protocol.ITeamMatchLifecycle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * 管理所有游戏模块控制器和游戏播放控制器，持有引用
 */
public class GameControllerManager {

    /**
     * Supplies the game, match and team match lifecycles set on every controller created here.
     */
    private LifecycleProvider lifecycleProvider;

    /**
     * Keyed by game mode, so each mode has at most one cached module controller.
     */
    private final HashMap<Integer, GameModuleBase> moduleControllers = new HashMap<>();
    /**
     * Keyed by play context, so lookups depend on GamePlayContext equality and hashing.
     */
    private final HashMap<GamePlayContext, GameModuleBase> playControllers = new HashMap<>();

    public GameControllerManager(LifecycleProvider lifecycleProvider) {
        this.lifecycleProvider = lifecycleProvider;
    }

    /**
     * The lock is held only for the map read and the later insert; the controller is built outside
     * it.
     */
    public GameModuleBase getModuleController(int gameMode, Environment environment) {
        GameModuleBase controller = null;
        synchronized (moduleControllers) {
            controller = moduleControllers.get(gameMode);
        }
        if (controller != null) {
            return controller;
        }
        // Modes 1, 5 and 7 share the PkGameModule class, but each gets its own instance cached
        // under its own mode. For example, mode 5 builds PkGameModule(env, 5) and later calls with
        // 5 return that object. A mode such as 10 matches no branch.
        if (gameMode == 1 || gameMode == 5 || gameMode == 7) {
            controller = new PkGameModule(environment, gameMode);
        } else if (gameMode == 4) {
            controller = new TeamGameModule(environment, gameMode);
        } else if (gameMode == 3) {
            controller = new SingleGameController(environment, gameMode);
        } else if (gameMode == 2) {
            controller = new SameScreenModule(environment, gameMode);
        } else if (gameMode == 6) {
            controller = new IndieGameController(environment, gameMode);
        } else if (gameMode == 8) {
            controller = new ComponentGameController(environment, gameMode);
        } else if (gameMode == 9) {
            controller = new WebGameController(environment, gameMode);
        } else if (gameMode == 11) {
            controller = new CloudGameController(environment, gameMode);
        }

        if (controller != null) {
            // Lifecycles are set before the controller enters the map, so any controller returned
            // from the cache already has them.
            controller.setGameLifecycle(lifecycleProvider.getGameLifecycle());
            controller.setMatchLifecycle(lifecycleProvider.getMatchLifecycle());
            controller.setTeamMatchLifecycle(lifecycleProvider.getTeamMatchLifecycle());
            synchronized (moduleControllers) {
                moduleControllers.put(gameMode, controller);
            }
            return controller;
        }

        if (RuntimeContext.sIsDebuggable) {
            throw new RuntimeException(StringUtils.formatWitUSLocal("no match game controller with game module:%d", gameMode));
        }

        return null;
    }

    /**
     * The player controller takes its mode from the context's GameInfo, so gamePlayContext and its
     * game info must be non-null.
     */
    public GameModuleBase getPlayController(GamePlayContext gamePlayContext, Environment environment) {
        GameModuleBase controller = null;
        synchronized (playControllers) {
            controller = playControllers.get(gamePlayContext);
        }
        if (controller != null) {
            return controller;
        }

        controller = new GamePlayerController(environment, gamePlayContext.getGameInfo().getGameMode());

        if (controller != null) {
            controller.setGameLifecycle(lifecycleProvider.getGameLifecycle());
            controller.setMatchLifecycle(lifecycleProvider.getMatchLifecycle());
            controller.setTeamMatchLifecycle(lifecycleProvider.getTeamMatchLifecycle());
            synchronized (playControllers) {
                playControllers.put(gamePlayContext, controller);
            }
            return controller;
        }

        if (RuntimeContext.sIsDebuggable) {
            throw new RuntimeException(StringUtils.formatWitUSLocal("no match game controller with game gameinfo:%s", gamePlayContext.getGameInfo()));
        }

        return null;
    }

    /**
     * Copies the cached module controllers into a new list, so callers cannot change the map
     * through it. An empty map gives an empty list, and null keys or values are skipped.
     */
    public synchronized ArrayList<GameModuleBase> getAllModuleControllers() {
        if (moduleControllers.size() <= 0) {
            return new ArrayList(0);
        }

        GameModuleBase controller = null;
        ArrayList<GameModuleBase> moduleControllerList = new ArrayList();
        Set<Integer> keys = moduleControllers.keySet();
        for (Integer key : keys) {
            if (key != null) {
                controller = moduleControllers.get(key);
                if (controller != null) {
                    moduleControllerList.add(controller);
                }
            }
        }
        return moduleControllerList;
    }

    /**
     * Copies the cached player controllers into a new list in the same way, skipping null contexts
     * and null controllers.
     */
    public synchronized ArrayList<GameModuleBase> getAllPlayControllers() {
        if (playControllers.size() <= 0) {
            return new ArrayList(0);
        }

        GameModuleBase controller = null;
        ArrayList<GameModuleBase> moduleControllerList = new ArrayList();
        Set<GamePlayContext> keys = playControllers.keySet();
        for (GamePlayContext gamePlayContext : keys) {
            if (gamePlayContext != null) {
                controller = playControllers.get(gamePlayContext);
                if (controller != null) {
                    moduleControllerList.add(controller);
                }
            }
        }
        return moduleControllerList;
    }

    /**
     * After removal, the next getPlayController call for the same context builds and wires a new
     * GamePlayerController.
     */
    public void removePlayController(GamePlayContext gamePlayContext){
        playControllers.remove(gamePlayContext);
    }

    /**
     * Its getters are called for each controller created, not once when the manager is built.
     */
    public interface LifecycleProvider {

        IMatchGameLifecycle getMatchLifecycle();

        ITeamMatchLifecycle getTeamMatchLifecycle();

        IGameLifecycle getGameLifecycle();

    }

}
