/*
 * Pairs a player name with an integer task id; both are set once in the constructor and only read
 * back through getters.
 */
package com.bradevio.CustomAura;

public class playerTask
{
    private String player; //player name
    private int taskId; //task id
    
    public playerTask(String thePlayer, int theTaskId)
    {
        this.player = thePlayer;
        this.taskId = theTaskId;
    }
    
    public int getTaskId()
    {
        return this.taskId;
        
    }
    
    public String getPlayer()
    {
        return this.player;
    }
}
