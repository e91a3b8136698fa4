/**
 * Moves one player-controlled object, row 0 of the shared objects table, through a mode machine
 * one step per update call, and creates its shots. All data lives in arrays taken by reference
 * from GameCanvas, so update, spawn, tryHit and the overlap helpers read and write the same cells
 * the rest of the game uses. update reads input bits from state[0], acts on the mode in the low
 * nibble of objects[0][0], and records the mask it handled in state[1]. It then tests row 0
 * against the entries listed in states[13..22] and applies pushes and damage. spawn fills free
 * slots of row 13 (twelve slots of twelve shorts) and registers them in states[23..52], or fills
 * the single shot held in row 18. Mode changes go through setState, except the direct write of 10
 * when objects[0][8] falls to zero or below.
 */
public class Fighter {
    
    /**
     * Facing-frame values kept in objects[0][6]. Since idleFrame-1 equals rightFrame, the
     * idleFrame-1 tests below match frame 2. Frames 1 and 7, one below rightFrame and one above
     * leftFrame, are the upward variants that spawn aims vertically.
     */
    private final byte rightFrame=2,idleFrame=3,leftFrame=6;
    /**
     * Row 0 is this object, row 13 holds its normal shots and row 18 its single charged shot. The
     * reference is taken from GameCanvas, so writes here change the game's shared table.
     */
    short objects[][];
    /**
     * Shared int cells. state[0] holds pending input bits, state[1] the mask last acted on and
     * state[19] the auto-fire tick counter. state[3], state[4] and state[49] serve as movement
     * bounds, state[49] being the floor line for landing.
     */
    int state[];
    /**
     * Shared booleans. flags[4] holds the last overlap result, flags[5] the last
     * game.hasActiveEntries answer and flags[11] auto-fire. flags[6] is set when spawn registers a
     * kind 0 or kind 3 shot.
     */
    boolean flags[];
    /**
     * Shared bytes. states[1] is the stage of the mode 6 exit sequence and states[4] is passed to
     * refreshBackground. states[13..22] list collision entries and states[23..52] list shot
     * registrations.
     */
    byte states[];
    /**
     * Loop counters kept as fields. spawn, moveByState and update all use i, so none of them may
     * be called from inside another's loop over i.
     */
    int i,attacking,v,free,w;
    /**
     * Supplies the pressedAt and glideStartedAt timestamps, refreshBackground and
     * hasActiveEntries.
     */
    GameCanvas game;
    
    /**
     * Caches the GameCanvas static arrays. The fields keep the references GameCanvas holds at this
     * moment, so both sides then share the same arrays.
     */
    public Fighter(GameCanvas mg){
        game=mg;
        objects=GameCanvas.objects;
        state=GameCanvas.state;
        flags=GameCanvas.flags;
        states=GameCanvas.states;
    }
    
    
    
    /**
     * Strict test: a point exactly on the box edge is outside. The box is centred on (x2,y2) with
     * half extents width/2 and height/2. On a hit, the midpoint of the two centres goes to
     * state[20] and state[21]; for example (10,4) against (20,8) stores (15,6). The result is also
     * left in flags[4].
     */
    boolean isPointInside(int x1, int y1, int x2, int y2, int width, int height){
        // Cleared first so a miss never leaves the previous call's true in flags[4].
        flags[4]=false;
        if( (x1>x2-width/2&&x1<x2+width/2) && (y1>y2-height/2&&y1<y2+height/2)){
            flags[4]=true;
            // Integer division truncates toward zero, so the argument order matters. x1=10 with
            // x2=13 stores 10+3/2 = 11, but x1=13 with x2=10 stores 13+(-3)/2 = 12.
            state[20]=x1+(x2-x1)/2;
            state[21]=y1+(y2-y1)/2;
        }
        return flags[4];
    }
    
    
    /**
     * Same centred-box test as isPointInside, but for two boxes and with inclusive edges, so boxes
     * that only touch count as overlapping. Width 4 at x=0 against width 4 at x=4 gives 0+2 >=
     * 4-2, which is true. An odd width loses its half pixel, so 5 acts like 4. On a hit the centre
     * midpoint goes to state[20..21]. On a miss flags[4] is cleared and state[20..21] keep their
     * old values.
     */
    boolean rectsOverlap(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        flags[4]=false;
        if ( (x1+w1/2 >= x2-w2/2) && (x2+w2/2 >= x1-w1/2) && (y1+h1/2 >= y2-h2/2) && (y2+h2/2 >= y1-h1/2) ) {
            flags[4]=true;
            state[20]=x1+(x2-x1)/2;
            state[21]=y1+(y2-y1)/2;
        }
        return flags[4];
    }
    
    // A type or pos of -1 tests the shot against a full-width band of the given height instead of an object.
    boolean tryHit(int own,int ownposx,int type,int pos,int height){
        // Row 1 targets return false before any test, so a shot never acts on row 1 through this
        // method. own and ownposx locate the shot's status cell; its step fields follow at +5 and
        // +6.
        if(type==1) return false;
        if(type!=-1&&pos!=-1){
            // The shot is treated as a 2x2 box at (shotX, shotY) tested against the
            // target row's box at pos+1/+2, with size at pos+5/+6.
            if(rectsOverlap(GameCanvas.shotX,GameCanvas.shotY,2,2,objects[type][pos+1],objects[type][pos+2],objects[type][pos+5],objects[type][pos+6])){
                
                // A hit only changes the shot by setting its status cell to 2; the shot stays
                // registered and counted.
                objects[own][ownposx]=2;
                // Only while flags[5] holds is the target's pos+15 value taken from pos+7.
                if(flags[5]) objects[type][pos+7]-=objects[type][pos+15];
                
                // Row 6 targets take on the shot's direction. An x step of 1 makes pos+11 positive
                // and -1 makes it negative. Only a shot with no x step can change pos+12, which
                // turns negative for a y step of -1.
                if(type==6){
                    
                    if(objects[own][ownposx+5]==1){ 
                        objects[type][pos+11]=(short)Math.abs(objects[type][pos+11]); 
                    }else if(objects[own][ownposx+5]==-1){  
                        objects[type][pos+11]=(short)-Math.abs(objects[type][pos+11]);
                    }else{ 
                            if(objects[own][ownposx+6]==-1)  objects[type][pos+12]=(short)-Math.abs(objects[type][pos+12]);
                    }
                }
                return true;
            }
        }else if(!isPointInside(GameCanvas.shotX,GameCanvas.shotY,state[3]/2,height/2,state[3],height)){
            // The band runs from 0 to state[3] across and from 0 to height down, edges excluded. A
            // shot outside it is retired: its status is zeroed, the registration entry indexed by
            // state[25] is cleared, and the live count objects[0][19] drops, making room under the
            // cap objects[0][20]. A shot inside the band still writes its midpoint with
            // (state[3]/2, height/2) to state[20..21].
            objects[own][ownposx]=0; 
            states[state[25]]=0; 
            objects[0][19]--; 
            return true;
        }
        return false;
    }
    
    
    /**
     * Order matters. The auto-fire toggle is consumed first; then the mode branch moves, fires and
     * may switch mode; then the collision pass runs against the new position. Last, a zero or
     * negative objects[0][8] replaces the mode word. Branches that return early skip the collision
     * pass and that check for the call.
     */
    void update(){
        
        
        // 0x400 toggles auto-fire (flags[11]). The bit is cleared at once so one press
        // toggles only once, even if it stays set across ticks.
        if((state[0]&0x400)!=0){
            flags[11]=!flags[11];
            state[0]&=~0x400;
        }
        // The low nibble of objects[0][0] is the mode; bits 0x10, 0x20 and 0x40 above it survive
        // setState. A mode with no case, such as 10, does no movement but still runs the collision
        // pass.
        switch(objects[0][0]&0xf){
                
                
            // Mode 0 stays in place. Input changes the facing, starts mode 1, 2 or 3, or fires.
            case 0:
                
                // The pose cell objects[0][5] is 0 for the sideways frames 2 and 6, and 2 for the
                // upward frames 1 and 7.
                if(objects[0][6]==rightFrame||objects[0][6]==leftFrame)objects[0][5]= 0;
                else if( objects[0][6]==rightFrame-1||objects[0][6]==leftFrame+1)objects[0][5]= 2;
                
                // Mask 0x2040 selects rightFrame and direction code 2. state[1] records the
                // handled mask (8256 is 0x2040). A match while state[1] already holds 8256, with
                // state[34] and state[33] both under 300, starts mode 3 instead, with an 8 px
                // first step and a 16x12 hitbox.
                if( (state[0]&0x2040) != 0){
                    objects[0][6]= rightFrame;
                    objects[0][7]= 2;
                    if(state[34]<300&&state[1]==8256&&state[33]<300){
                        objects[0][15]=8;
                        objects[0][11]=16;
                        objects[0][12]=12;
                        setState(3);
                        return;
                    }
                    setState(1);
                    state[1]=8256;
                   
                }else if( (state[0]&0x8010) != 0){
                    // Mirrors the branch above for mask 0x8010, with leftFrame, code 6 and
                    // recorded value 32784, which is 0x8010.
                    objects[0][6]= leftFrame;
                    objects[0][7]= 6;
                    if(state[34]<300&&state[1]==32784&&state[33]<300){
                        objects[0][15]=8;
                        objects[0][11]=16;
                        objects[0][12]=12;
                        setState(3);
                        return;
                    }
                    setState(1);
                    state[1]=32784;
                }else if ( (state[0]&0x1004) != 0 ){
                    // Mask 0x1004 turns to the upward variant: frame 6 becomes 7 and frame 2
                    // becomes 1. A frame already 1 or 7 is left as it is, so repeated ticks do not
                    // move past the variant.
                    if( objects[0][6]==rightFrame-1||objects[0][6]==leftFrame+1 ){}
                    else{
                        if(objects[0][6]== leftFrame ) objects[0][6]+=1;
                        else if(objects[0][6]== idleFrame-1) objects[0][6]-=1;
                        objects[0][5]= 2;
                        objects[0][7]=0;
                    }
                    state[1]=4100;
                   
                }else if( (state[0]&1) != 0){
                    // Bit 1 starts mode 2 straight up, with code 8 (the airborne bit, no
                    // direction) and velocity -6. Clearing bit 1 makes one press give one jump.
                    objects[0][7]=8;
                    objects[0][16]=-6;
                    setState(2);
                    state[1]=1;
                    state[0]&=~1; 
                }
                // Fire is bit 0x800, and state[15] is the milliseconds since game.pressedAt. Under
                // 150 ms each tick may spawn a normal shot, unless auto-fire is on or row 18 is
                // active. Past 800 ms one charged shot is spawned and the bit is cleared so it
                // fires once. Between 150 and 800 ms nothing spawns.
                if((state[0]&0x800)!=0){
                    state[15]=(int)(System.currentTimeMillis()-game.pressedAt);
                    if(state[15]<150){ 
                        if(objects[18][0]==0&&!flags[11]) spawn(0); 
                    }
                    else if(state[15]>800){ 
                                if(objects[18][0]==0) spawn(1);
                                state[0]&=~0x800;
                    }
                    state[1]=2048;
                }
                // Auto-fire cadence. state[19] counts every tick and restarts at 0 on reaching
                // objects[0][14]. With objects[0][14]=4 a shot is tried every fourth tick, and
                // only while flags[11] is on.
                state[19]++;
                if(state[19]>=objects[0][14]){
                    if(objects[18][0]==0&&flags[11]) spawn(0);
                    state[19]=0;
                }        
                
                
                break;
                
            // Mode 1 walks through moveByState while the low three bits of objects[0][7] are
            // non-zero, and drops to mode 0 once they are 0.
            case 1:
                
                // The same repeat test as in mode 0 starts mode 3 from a walk.
                if( (state[0]&0x2040) != 0){
                    if(state[34]<300&&state[1]==8256&&state[33]<300){
                        objects[0][7]= 2;
                        objects[0][6]= rightFrame;
                        objects[0][15]=8;
                        objects[0][11]=16;
                        objects[0][12]=12;
                        setState(3);
                            return;
                    }
                    objects[0][6]= rightFrame;
                    objects[0][7]= 2;
                    state[1]=8256;
                    
                }else  if( (state[0]&0x8010) != 0){
                    if(state[34]<300&&state[1]==32784&&state[33]<300){
                        objects[0][7]= 6;
                        objects[0][6]= leftFrame;
                        objects[0][15]=8;
                        objects[0][11]=16;
                        objects[0][12]=12;
                        setState(3);
                        
                        return;
                    }
                    objects[0][6]= leftFrame;
                    objects[0][7]= 6;
                    state[1]=32784;
                    
                }else if ( (state[0]&0x1004) != 0 ){
                    // Turning upward ends a walk whatever the frame was: pose 2, code 0 and mode
                    // 0.
                    if( objects[0][6]==rightFrame-1||objects[0][6]==leftFrame+1 ){}
                    else{
                        if(objects[0][6]== leftFrame ) objects[0][6]+=1;
                        else if(objects[0][6]== idleFrame-1) objects[0][6]-=1;
                    }
                       objects[0][5]= 2;
                       objects[0][7]=0;
                       setState(0);
                       state[1]=4100;
                      
                }else{
                    // Mask 0x4100 stops the walk and returns at once, skipping fire, auto-fire and
                    // collisions for this call.
                    if( (state[0]&0x4100) != 0){
                        objects[0][7]=0;
                        state[1]=16640;
                        setState(0);
                        return;
                    }
                    // A jump from a walk keeps the direction code and adds bit 8, so mode 2
                    // carries the sideways motion through moveByState.
                    if( (state[0]&1) != 0){
                        objects[0][7]|=8;
                        objects[0][16]=-6;
                        setState(2);
                        
                        state[1]=1;
                        state[0]&=~1; 
                    }
                }
                if( (state[0] & 0x800 ) != 0){
                    state[15]=(int)(System.currentTimeMillis()-game.pressedAt);
                    if(state[15]<150){ 
                        if(objects[18][0]==0&&!flags[11]) spawn(0); 
                    }
                    else if(state[15]>800){ 
                                if(objects[18][0]==0) spawn(1);
                                state[0]&=~0x800;
                    }
                    state[1]=2048;
                }
                state[19]++;
                if(state[19]>=objects[0][14]){
                    if(objects[18][0]==0&&flags[11]) spawn(0);
                    state[19]=0;
                }
                // The pose alternates 0 and 1 while walking; from 2 it becomes (2+1)&1 = 1.
                objects[0][5]=(short) ((objects[0][5]+1)&1); 
                if( (objects[0][7]&7)!=0){
                    moveByState();
                }else setState(0);
                
                // With auto-fire on and neither side mask held, the code is cleared after moving.
                // The next tick then finds the low bits at 0 and falls back to mode 0.
                if(flags[11]&&((state[0]&0x8010)==0)&&((state[0]&0x2040)==0)) objects[0][7]=0;
                
                break;
                
            // Mode 2 is the arc. Side masks set the code with bit 8 (10 is 8|2, 14 is 8|6).
            // Velocity objects[0][16] is added to y and grows by 1 per tick.
            case 2:
                
                if( (state[0]&0x2040) != 0){    
                    objects[0][6]= rightFrame;
                    objects[0][7]= 10;
                    state[1]=8256;
                    
                }else  if( (state[0]&0x8010) != 0){  
                    objects[0][6]= leftFrame;
                    objects[0][7]= 14;
                    state[1]=32784;
                    
                }else if ( (state[0]&0x1004) != 0 ){  
                     // Turning upward in the air changes only the frame and pose; the code and its
                     // drift are kept.
                     if( objects[0][6]==rightFrame-1||objects[0][6]==leftFrame+1){
                    }else{
                        if( objects[0][6]==leftFrame ) objects[0][6]+=1;
                      else if( objects[0][6]==idleFrame-1 ) objects[0][6]-=1;
                    }
                      objects[0][5]= 2;
                      state[1]=4100;
                      
                }else if( (state[0]&0x4100) != 0){               
                    // Mask 0x4100 removes sideways drift in the air: code 8 is airborne with no
                    // direction.
                    objects[0][7]=8;
                    state[1]=16640;
                }else if( (state[0]&1) != 0){
                    // A second jump press near the top of the arc (|velocity| < 2) starts the
                    // glide mode 4. That mode uses bit 16, a 10 s limit timed from
                    // game.glideStartedAt, and state[10] as a wobble counter. A press elsewhere in
                    // the arc is only consumed.
                    if(Math.abs(objects[0][16])<2){
                        state[10]=0;
                        state[15]=0;
                        state[1]=1;
                        state[0]&=~1;
                        if(objects[0][6]!=rightFrame-1&&objects[0][6]!=leftFrame+1) objects[0][5]=0;
                        else objects[0][5]=2;
                        objects[0][7]=16;
                        setState(4);
                        game.glideStartedAt=System.currentTimeMillis();
                        return;
                    }
                    state[1]=1;
                    state[0]&=~1; 
                }
                if( (state[0] & 0x800 ) != 0){
                    state[15]=(int)(System.currentTimeMillis()-game.pressedAt);
                    if(state[15]<150){ 
                        if(objects[18][0]==0&&!flags[11]) spawn(0); 
                    }
                    else if(state[15]>800){ 
                                if(objects[18][0]==0) spawn(1);
                                state[0]&=~0x800;
                    }
                    state[1]=2048;
                }
                state[19]++;
                if(state[19]>=objects[0][14]){
                    if(objects[18][0]==0&&flags[11]) spawn(0);
                    state[19]=0;
                }
                // The pose toggles only for sideways frames; the upward frames 1 and 7 keep
                // theirs.
                if(objects[0][6]!=(rightFrame-1)&&objects[0][6]!=(leftFrame+1)) objects[0][5]=(short) (( objects[0][5]+1 ) % 2);
                if( (objects[0][7]&7)!=0) moveByState();
                // Starting from -6, the rise is 6+5+4+3+2+1 = 21 px over six ticks. The velocity
                // then turns positive and the object falls until the clamp holds it at state[49]
                // minus half the height objects[0][4].
                objects[0][2]+=objects[0][16]; 
                objects[0][16]++; 
                objects[0][2]=(short) Math.min(state[49]-objects[0][4]/2, objects[0][2]);
                // Landing is detected by the clamp reaching the floor exactly. Masking with 7
                // drops bit 8 and keeps the direction. A remaining code of 2 or 6 equals
                // rightFrame or leftFrame, so it is copied straight into the facing and the walk
                // resumes. All pending input in state[0] is dropped.
                if( objects[0][2] == (state[49]-objects[0][4]/2) ){
                    
                    if((objects[0][7]&=7)!=0){
                        objects[0][6]=objects[0][7];
                        state[0]=0;
                        setState(1);
                    }else{
                        state[0]=0;
                        
                        setState(0);
                                
                    }
                    objects[0][16]=0;
                }
                
                break;
            // Mode 3 ignores input. It steps objects[0][15] px in the code's direction, then
            // lowers the step by one. From 8 that covers 8+7+...+1 = 36 px in eight ticks. Then
            // the 11x16 hitbox, code 0 and mode 0 are restored, and state[0] and state[1] are
            // cleared.
            case 3:
                
                objects[0][5]=3; 
                
                // Every spawn call in this file requires objects[18][0] to be 0, so zeroing it on
                // each dash tick stops an active charged shot from holding back firing.
                objects[18][0]=0;
                if( (objects[0][7]&7)==2){
                    // Rightward, with x at least 45 and flags[5] false, the view scrolls instead
                    // of the object moving. state[8] and state[9] grow by the step, shots whose
                    // field +7 is 1 have field +9 raised, and row 1 at offset 20 moves back by the
                    // step. Row 1 at offset 0 also moves back, but only when states[4] is 1.
                    if(!flags[5]&&objects[0][1]>=45){
                       state[8]+=objects[0][15]; 
                       state[9]+=objects[0][15]; 
                        for(i=0;i<12;i++){
                            if(objects[13][i*12]!=0){
                                if(objects[13][i*12+7]==1) objects[13][i*12+9]+=objects[0][15]; 
                            }
                        }
                        if(objects[1][20]!=0)
                             objects[1][21]-=objects[0][15];
                        if(objects[1][0]!=0&&states[4]==1)
                             objects[1][1]-=objects[0][15];
                        // state[9] accumulates scroll. Each time it passes 32 the background is
                        // refreshed and 32 is taken off, keeping the remainder: 30 plus a step of
                        // 8 gives 38, one refresh, then 6.
                        if(state[9]>32){
                            game.refreshBackground(states[4],1); 
                            state[9]-=32; 
                        }
                    }else
                        objects[0][1]=(short) Math.min(state[3]-objects[0][3]/2, objects[0][1]+objects[0][15]);
                    
                    
                }else if( (objects[0][7]&7)==6){
                    // A leftward dash stops at half the width from the left edge and never
                    // scrolls.
                    objects[0][1]=(short) Math.max(objects[0][3]/2, objects[0][1]-objects[0][15]);
                    
                }
                
                
                objects[0][15]--;
                if(objects[0][15]==0){  
                    objects[0][7]=0;
                    objects[0][11]=11;
                    objects[0][12]=16;
                    state[1]=0;
                    state[0]=0;
                    setState(0);
                }
                break;
         // Mode 4 with bit 16 set: side masks only change the facing and pose. Mask 0x1004 raises
         // the object 3 px, stopping at half its height from the top, and 0x4100 lowers it 3 px
         // down to the floor clamp.
         case 4:
             
             
             if( (objects[0][7]&16)!=0){
                 
                 if( (state[0]&0x2040) != 0){  
                    objects[0][6]= rightFrame;
                    objects[0][5]= 0;
                    state[1]=8256;
                 }else  if( (state[0]&0x8010) != 0){  
                    objects[0][6]= leftFrame;
                    objects[0][5]= 0;
                    state[1]=32784;
                 }else if ( (state[0]&0x1004) != 0 ){  
                    if(objects[0][6]==rightFrame-1||objects[0][6]==leftFrame+1){
                    }else{
                        if( objects[0][6]==leftFrame ) objects[0][6]+=1;
                        else if(objects[0][6]==idleFrame-1 ) objects[0][6]-=1;
                    }
                    objects[0][5]=2;
                    objects[0][2]=(short) Math.max(objects[0][2]-3, objects[0][4]/2);
                }else if( (state[0]&0x4100) != 0)
                    objects[0][2]=(short) Math.min(objects[0][2]+3, state[49]-objects[0][4]/2);
                if((state[0]&0x800)!=0){
                   state[15]=(int)(System.currentTimeMillis()-game.pressedAt);
                   if(state[15]<150){ 
                       if(objects[18][0]==0&&!flags[11]) spawn(0); 
                 }else if(state[15]>800){ 
                   if(objects[18][0]==0) spawn(1);
                   state[0]&=~0x800;
                 }
                    state[1]=2048;
                }
                state[19]++;
                if(state[19]>=objects[0][14]){
                  if(objects[18][0]==0&&flags[11]) spawn(0);
                    state[19]=0;
                }
                // Wobble: state[10] alternates the offsets +1 and -1, so y returns to its start
                // every two ticks, still clamped to the floor.
                objects[0][2]=(short) Math.min(objects[0][2]+((state[10]++&1)==0?1:-1) , state[49]-objects[0][4]/2);
                state[15]=(int)(System.currentTimeMillis()-game.glideStartedAt);
                // Clearing the whole code drops bit 16, so from the next tick the other branch
                // sinks the object 5 px per tick until it lands.
                if(state[15]>10000)   objects[0][7]= 0;
             }else   
                objects[0][2]=(short) Math.min(objects[0][2]+5, state[49]-objects[0][4]/2);
             // Reaching the floor from either branch ends mode 4 and clears the wobble counter,
             // the timer cell and all input.
             if( objects[0][2] == (state[49]-objects[0][4]/2) ){
                    
                 objects[0][7]= 0;
                 state[0]=0;
                 state[15]=0;
                 state[10]=0;
              
                 state[1]=0;
                 state[0]=0;
                 setState(0);
             }
          break;
          // Mode 5 is entered through the row 1 offset 0 contact below, which sets objects[0][9]
          // to 100 and both steps to 3. Masks pick code 1 up, 2 right, 6 left or 4 down. Each code
          // moves by its step cell until the bound is hit, where the code resets to 0.
          case 5:
              
              if( (state[0]&0x2040) != 0){  
                    objects[0][7]= 2;
                    objects[0][5]= 1;
                    state[1]=8256;
              }else if( (state[0]&0x8010) != 0){ 
                    objects[0][7]= 6;
                    objects[0][5]= 1;
                    state[1]=32784;
              }else if ( (state[0]&0x1004) != 0 ){  
                    objects[0][7]= 1;
                    objects[0][5]= 3;
                    state[1]=4100;
              }else if( (state[0]&0x4100) != 0){          
                    objects[0][7]= 4;
                    objects[0][5]=2;
                    state[1]=16640;
              }
              // Short presses fire the three-shot spread spawn(2); long presses fire the charged
              // shot.
              if((state[0]&0x800)!=0){
                    v=(int)(System.currentTimeMillis()-game.pressedAt);
                    if(v<150){ 
                        if(objects[18][0]==0&&!flags[11]) spawn(2); 
                  }else if(v>800){ 
                   if(objects[18][0]==0) spawn(1);
                   state[0]&=~0x10020;
                }
                    state[1]=65568;
                }
                state[19]++;
                if(state[19]>=objects[0][14]){
                  if(objects[18][0]==0&&flags[11]) spawn(2);
                    state[19]=0;
                }
                // Upward travel stops 20 px beyond half the height from the top, and downward at
                // state[4] less half the height. Code 0 and any other value hold the pose at 1.
                switch(objects[0][7]&7){
                    case 1:
                        objects[0][2]=(short) Math.max(objects[0][2]-objects[0][16],(objects[0][4]/2)+20);
                        if(objects[0][2]==objects[0][4]/2+20) objects[0][7]= 0;
                        break;
                    case 2:
                        objects[0][1]=(short) Math.min(objects[0][1]+objects[0][15],state[3]-objects[0][3]/2);
                        if(objects[0][1]==state[3]-objects[0][3]/2)  objects[0][7]= 0;
                        break;
                    case 6:
                        objects[0][1]=(short) Math.max(objects[0][1]-objects[0][15],objects[0][3]/2);
                        if(objects[0][1]==objects[0][3]/2)  objects[0][7]= 0;
                        break;
                    case 4:
                        objects[0][2]=(short) Math.min(objects[0][2]+objects[0][16],state[4]-objects[0][4]/2);
                        if( objects[0][2] == (state[4]-objects[0][4]/2) ) objects[0][7]= 0;
                        break;
                    default:
                        objects[0][5]=1;
                        break;
                }
                
                // When objects[0][9] runs out, row 1 offset 0 is put back at the object's x and 8
                // px lower, with status 3 and size 24x24, and its cells 7..9 become 0, 1, 2. Row 0
                // becomes 28x23 with an 11x16 hitbox, an auto-fire interval of 4 and a cap of 6
                // shots, and enters mode 7.
                if(objects[0][9]<=0){
                       objects[1][0]=3;
                       objects[1][1]= objects[0][1];
                       objects[1][2]= (short) (objects[0][2]+8);
                       objects[1][3]=24;
                       objects[1][4]=24;
                       objects[0][3]=28;
                       objects[0][4]= 23;
                       objects[0][5]= 0;
                       objects[0][6]= 0;
                       objects[0][7]= 0;
                       objects[0][10]= 2;
                       objects[0][11]=11;
                       objects[0][12]=16;
                       objects[0][14]=4;
                       objects[0][20]=6;
                       for(i =0;i<3;i++)
                           objects[1][7+i]=(short) (i);
                       objects[1][11]= 0;
                       state[47]=0;
                       state[1]=0;
                       state[0]=0;
                       setState(7);
                   }
                
                // With auto-fire on and no direction mask held, the code is cleared. In modes 5, 7
                // and 8, movement then lasts only while a mask stays set.
                if(flags[11]&&((state[0]&0x8010)==0)&&((state[0]&0x2040)==0)&&((state[0]&0x1004)==0)&&((state[0]&0x4100)==0))  objects[0][7]=0;
                break;
           // Mode 6 has two phases, chosen by bit 0x10 of objects[0][0]. While the bit is clear
           // the object rides; once objects[0][9] is used up, states[1] runs a three-stage exit.
           case 6:
                
           // Bit 0x10 is set only once, the first time objects[0][9] is zero or below, and the
           // exit starts at stage 0.
           if(objects[0][9]<=0&&(objects[0][0]&0x10)==0){ 
                    objects[0][0]|=0x10;
                    states[1]=0;
               }
           // While riding, the view scrolls by objects[0][15] every tick (3 after entry), whatever
           // the input.
           if((objects[0][0]&0x10)==0){
                state[8]+=objects[0][15]; 
                state[9]+=objects[0][15]; 
                if(state[9]>32){
                        game.refreshBackground(states[4],1); 
                        state[9]-=32; 
                }
                objects[0][5]=1;
                 // Bit 8 marks a jump. When it is clear, masks choose code 2, 6 or 0, or bit 1
                 // starts a jump at velocity -6. When it is set, the object falls with gravity of
                 // +1 per tick, and bit 8 clears on reaching the floor.
                 if((objects[0][7]&8)==0){
                  if( (state[0]&0x2040) != 0){ 
                    objects[0][7]= 2;
                    state[1]=8256;
                  }else if( (state[0]&0x8010) != 0){ 
                    objects[0][7]= 6;
                    state[1]=32784;
                  }else if( (state[0]&0x4100) != 0 ){   
                    objects[0][7]= 0;
                    state[1]=16640;
                  }else if( (state[0]&1) != 0){
                    objects[0][5]=1;
                    objects[0][7]|=8;
                    objects[0][16]=-6;
                    
                    state[1]=1;
                    state[0]&=~1;
                  }
                }else{
                    objects[0][2]=(short) Math.min(objects[0][2]+objects[0][16],state[49]-objects[0][4]/2);
                    objects[0][16]++;
                    if( objects[0][2] == (state[49]-objects[0][4]/2)) objects[0][7]&=~8;
                }
              // Firing spawns the forward and upward pair of spawn(4) and clears 0x800 in the same
              // tick. Each press fires once, and this mode makes no charged shot.
              if((state[0]&0x800)!=0){
                  if(objects[18][0]==0&&!flags[11]) spawn(4);
                    objects[0][5]=1;
                    state[1]=2048;
                    state[0]&=~0x800;
              }
                state[19]++;
                if(state[19]>=objects[0][14]){
                  if(objects[18][0]==0&&flags[11]) spawn(4);
                    state[19]=0;
                }
               // Past x=90 the object is pulled back 3 px per tick while the view scrolls 3 more.
               // At or left of 90, code 2 moves right up to 90 and code 6 moves left to half the
               // width. At either limit only bit 8 is kept.
               if(objects[0][1]>90) {
                   objects[0][1]=(short) (objects[0][1]-3);
                   state[9]+=3;
                   state[8]+=3;
                   if(state[9]>32){
                        game.refreshBackground(states[4],1); 
                        state[9]-=32; 
                   }
               }else{
              switch(objects[0][7]&7){
                  case 2:
                      objects[0][1]=(short) Math.min(objects[0][1]+3,90);
                        if(objects[0][1]==90)  objects[0][7]&=8;
                      break;
                  case 6:
                      objects[0][1]=(short) Math.max(objects[0][1]-3,objects[0][3]/2);
                      if(objects[0][1]==objects[0][3]/2)  objects[0][7]&=8;
                      break;
              }
               }
                if(flags[11]&&((state[0]&0x8010)==0)&&((state[0]&0x2040)==0))  objects[0][7]&=8;
           }else switch(states[1]){
               // Exit stage 0 places row 1 offset 20 at the object's position with status 3 and
               // size 32x22. Row 0 becomes 28x23 with step 9 and velocity 0, and state[10]=3
               // counts the bounces left.
               case 0:
                    objects[1][20]=3;
                    objects[1][33]=0;
                    objects[1][21]=objects[0][1];
                    objects[1][22]=objects[0][2];
                    objects[1][23]=32;
                    objects[1][24]=22;
                    objects[0][3]=28;
                    objects[0][4]=23;
                    objects[0][5]=3;
                    objects[0][11]=16;
                    objects[0][12]=12;
                    objects[0][15]=9;
                    objects[0][16]=0;
                    state[10]=3;
                    states[1]++;
                    break;
               // Stage 1: row 1's y at offset 20 sinks 2 per tick to state[49]-11. While the step
               // is above 0 it shrinks by one, velocity grows by 2 and the view scrolls 2. x then
               // advances by the step, 8+7+...+0 = 36 px in all. Each time y passes state[49]-6 it
               // is clamped, bounced at -2 and state[10] drops. At 0 it is pinned there. Stage 2
               // follows once the step is 0 and y sits on that line.
               case 1:
                    objects[1][22]=(short) Math.min(objects[1][22]+2,state[49]-11);
                    if(objects[0][15]>0){
                        objects[0][15]--;
                        objects[0][16]+=2;
                        state[8]+=2;
                        state[9]+=2;
                        if(state[9]>32){
                            game.refreshBackground(states[4],1); 
                            state[9]-=32;
                       }
                        objects[1][21]-=2;
                  }else if(objects[0][2]==state[49]-6){
                      objects[0][15]=0;
                      states[1]++;
                      break;
                  }
                  objects[0][1]+=objects[0][15];
                  if(state[10]>0) objects[0][2]+=objects[0][16];
                  if(objects[0][2] > state[49]-6){
                      objects[0][2]=(short) (state[49]-6);
                      objects[0][16]=-2;
                      state[10]--;
                  }
                  if(state[10]<=0){
                      objects[0][16]=0;
                      objects[0][2]=(short) (state[49]-6);
                  }
                   
                   break;
               // Stage 2 restores the on-foot values (11x16 hitbox, interval 4, cap 5) on the
               // floor line, clears bit 0x10 and returns to mode 0.
               case 2:
                    objects[0][2]=(short) (state[49]-objects[0][4]/2);
                    objects[0][5]= 0;
                    objects[0][10]= 0;
                    objects[0][11]=11;
                    objects[0][12]=16;
                    objects[0][13]=0;
                    objects[0][14]=4;
                    objects[0][15]=0;
                    objects[0][16]=0;
                    objects[0][20]=5;
                    state[47]=0;
                    state[1]=0;
                    state[0]=0;
                    objects[0][0]&=~0x10;
                    setState(0);
                    break;
                }
               break;
                
           // Mode 7 follows the exit from mode 5. It moves in fixed steps of 2 px, or 3 px to the
           // right. Heading right uses pose 3 and a 16x12 hitbox; other directions use pose 0 and
           // 11x16. The pose then picks the muzzle in spawn(3) and spawn(1).
           case 7:
               
                
                if( (state[0]&0x2040) != 0){  
                    objects[0][7]= 2;
                    objects[0][5]= 3;
                    objects[0][11]=16;
                    objects[0][12]=12;
                    state[1]=8256;
                }else if( (state[0]&0x8010) != 0){ 
                    objects[0][7]= 6;
                    objects[0][5]= 0;
                    objects[0][11]= 11;
                    objects[0][12]= 16;
                    state[1]=32784;
                }else if ( (state[0]&0x1004) != 0){  
                    objects[0][7]= 1;
                    objects[0][5]= 0;
                    objects[0][11]=11;
                    objects[0][12]=16;
                    state[1]=4100;
                }else if( (state[0]&0x4100) != 0 ){          
                    objects[0][7]= 4;
                    objects[0][5]=0;
                    objects[0][11]= 11;
                    objects[0][12]= 16;
                    state[1]=16640;
                }
                if((state[0]&0x800)!=0){
                    v=(int)(System.currentTimeMillis()-game.pressedAt);
                    if(v<150){ 
                        if(objects[18][0]==0&&!flags[11]) spawn(3); 
                  }else if(v>800){ 
                   if(objects[18][0]==0) spawn(1);
                   state[0]&=~0x800;
                }
                    state[1]=2048;
                }
                state[19]++;
                if(state[19]>=objects[0][14]){
                  if(objects[18][0]==0&&flags[11]) spawn(3);
                    state[19]=0;
                }
                // Bounds match mode 5: a 20 px margin upward and state[4] downward.
                switch(objects[0][7]&7){
                    case 1:
                        objects[0][2]=(short) Math.max(objects[0][2]-2,(objects[0][4]/2)+20);
                        if(objects[0][2]==objects[0][4]/2+20) objects[0][7]= 0;
                        break;
                    case 2:
                        objects[0][1]=(short) Math.min(objects[0][1]+3,state[3]-objects[0][3]/2);
                        if(objects[0][1]==state[3]-objects[0][3]/2)  objects[0][7]= 0;
                        break;
                    case 6:
                        objects[0][1]=(short) Math.max(objects[0][1]-2,objects[0][3]/2);
                        if(objects[0][1]==objects[0][3]/2)  objects[0][7]= 0;
                        break;
                    case 4:
                        objects[0][2]=(short) Math.min(objects[0][2]+2,state[4]-objects[0][4]/2);
                        if( objects[0][2] == (state[4]-objects[0][4]/2) ) objects[0][7]= 0;
                        break;
                    default:
                        break;
                }
                if(flags[11]&&((state[0]&0x8010)==0)&&((state[0]&0x2040)==0)&&((state[0]&0x1004)==0)&&((state[0]&0x4100)==0))  objects[0][7]=0;
               
                break;
           // Mode 8 moves like mode 5 with the step cells, but stops 50 px beyond half the height
           // upward and 30 px short of state[3] on the right. The pose toggles every moving tick.
           // Standing still, it toggles every fourth tick, counted in objects[0][18] (1, 2, 3,
           // then 4 toggles and resets).
           case 8:
           
                if( (state[0]&0x2040) != 0){  
                    objects[0][7]= 2;
                    state[1]=8256;
                }else if( (state[0]&0x8010) != 0){ 
                    objects[0][7]= 6;
                    state[1]=32784;
                }else if ( (state[0]&0x1004) != 0){  
                    objects[0][7]= 1;
                    state[1]=4100;
                }else if( (state[0]&0x4100) != 0 ){          
                    objects[0][7]= 4;
                    state[1]=16640;
                }
              if((state[0]&0x800)!=0){
                  v=(int)(System.currentTimeMillis()-game.pressedAt);
                  if(v<150){ 
                      if(objects[18][0]==0&&!flags[11]) spawn(0); 
                  }else if(v>800){ 
                      if(objects[18][0]==0) spawn(1);
                      state[0]&=~0x800;
                  }
                    state[1]=2048;
                }
                state[19]++;
                if(state[19]>=objects[0][14]){
                  if(objects[18][0]==0&&flags[11]) spawn(0);
                    state[19]=0;
                }
                switch(objects[0][7]&7){
                    case 1:
                        objects[0][2]=(short) Math.max(objects[0][2]-objects[0][16],(objects[0][4]/2)+50);
                        if(objects[0][2]==objects[0][4]/2+50) objects[0][7]= 0;
                        objects[0][5]=(short) ((objects[0][5]+1)&1);
                        break;
                    case 2:
                        objects[0][1]=(short) Math.min(objects[0][1]+objects[0][15],state[3]-30);
                        if(objects[0][1]==state[3]-30)  objects[0][7]= 0;
                        objects[0][5]=(short) ((objects[0][5]+1)&1);
                        break;
                    case 6:
                        objects[0][1]=(short) Math.max(objects[0][1]-objects[0][15],objects[0][3]/2);
                        if(objects[0][1]==objects[0][3]/2)  objects[0][7]= 0;
                        objects[0][5]=(short) ((objects[0][5]+1)&1);
                        break;
                    case 4:
                        objects[0][2]=(short) Math.min(objects[0][2]+objects[0][16],state[4]-objects[0][4]/2);
                        if( objects[0][2] == (state[4]-objects[0][4]/2) ) objects[0][7]= 0;
                        objects[0][5]=(short) ((objects[0][5]+1)&1);
                        break;
                    default:
                        objects[0][18]++;
                        if(objects[0][18]>3){
                            objects[0][5]=(short) ((objects[0][5]+1)&1); 
                            objects[0][18]=0;
                        }
                        break;
                }
                if(flags[11]&&((state[0]&0x8010)==0)&&((state[0]&0x2040)==0)&&((state[0]&0x1004)==0)&&((state[0]&0x4100)==0))  objects[0][7]=0;
               
                break;
           // Mode 9 brings x back to 45 at 6 px per tick while scrolling 6, and also moves row 1
           // offset 20 when it is active. Then it resumes the mode stored in objects[0][13]. If
           // game.hasActiveEntries reports true, it resumes at once instead.
           case 9:
               if(objects[0][1]>45){
                   objects[0][1]=(short) Math.max(objects[0][1]-6,45);
                   state[8]+=6;
                   state[9]+=6;
                   if(state[9]>32){
                        game.refreshBackground(states[4],1); 
                        state[9]-=32; 
                    }
                    if(objects[1][20]!=0)
                        objects[1][21]-=6;
                    
                    
               }else{
                    state[1]=0;
                   state[0]=0;
                   setState(objects[0][13]);
               }
               flags[5]=game.hasActiveEntries();
               if(flags[5]){
                   state[1]=0;
                   state[0]=0;
                   setState(objects[0][13]);
               }
                break;
         }
        
        // Each active entry encodes an object row in its high nibble and a 20-wide slot in its low nibble.
        for(w=13;w<23;w++){ 
            if(states[w]!=0){
                // Example: entry 0x23 gives row 2 and offset 60. Masking with 255 first turns a
                // negative byte into 0..255, so the row stays within 0..15.
                states[53]=(byte) ((states[w]&255)/16); 
                states[54]=(byte) ((states[w]&15)*20);
                // A candidate counts only if the low three bits of its status are 1, except row
                // 11, which is tested whatever its status. Its box at +1,+2, sized by +5,+6, must
                // overlap row 0's centre with the hitbox objects[0][11] by objects[0][12].
                if(((objects[states[53]][states[54]]&7)==1||states[53]==11)&&rectsOverlap(objects[0][1],objects[0][2],objects[0][11],objects[0][12],objects[states[53]][states[54]+1], objects[states[53]][states[54]+2], 
                        objects[states[53]][states[54]+5], objects[states[53]][states[54]+6])){
                    
                    // Contact while gliding clears bit 16 and the bits 2 and 4 (22 is 16|4|2),
                    // which removes codes 2, 4 and 6. Mode 4 then sinks from its next tick.
                    if((objects[0][7]&16)!=0){
                        objects[0][7]&=~22;
                    }
                    switch(states[53]){
                        case 1:
                            // Row 1 offset 0 turns the object into mode 5 at that row's position.
                            // The row's status becomes 2, whose low bits are no longer 1, so the
                            // contact is not repeated.
                            if(states[54]==0){
                                objects[0][1]=objects[1][1];
                                objects[0][2]=objects[1][2];
                                objects[0][3]=24;
                                objects[0][4]=24;
                                objects[0][5]=1;
                                objects[0][6]=rightFrame;
                                objects[0][7]=0;
                                objects[0][9]=100;
                                objects[0][10]=0;
                                objects[0][11]=18;
                                objects[0][12]=16;
                                objects[0][14]=4;
                                objects[0][15]=3;
                                objects[0][16]=3;
                                objects[0][20]=12;
                                objects[1][0]=2;
                                state[47]=0;
                                setState(5);
                            }else if(states[54]==20){
                                // Offset 20 does the same for mode 6, with size 32x22, a 24x20
                                // hitbox and a cap of 6 shots; that row's status also becomes 2.
                                objects[0][1]=objects[1][21];
                                objects[0][2]=objects[1][22];
                                objects[0][3]=32;
                                objects[0][4]=22;
                                objects[0][5]= 1;
                                objects[0][6]= rightFrame;
                                objects[0][7]= 0;
                                objects[0][9]=100;
                                objects[0][10]=0;
                                objects[0][11]=24;
                                objects[0][12]=20;
                                objects[0][14]=4;
                                objects[0][15]=3;
                                objects[0][16]=0;
                                objects[0][20]=6;
                                objects[1][20]=2;
                                state[47]=0;
                                setState(6);
                            }
                            break;
                        case 2:
                            // Row 2 pushes the two apart vertically. If the other's y is at or
                            // above the object's, the object moves down 5 and the other up 3;
                            // otherwise the reverse. Each move is clamped to its bounds.
                            if(objects[states[53]][states[54]+2]<=objects[0][2]){
                                objects[0][2]=(short) Math.min(objects[0][2]+5, state[4]-objects[0][4]/2);
                                objects[states[53]][states[54]+2]=(short) Math.max(objects[states[53]][states[54]+2]-3, objects[states[53]][states[54]+4]/2+20);
                            }else{
                                objects[0][2]=(short) Math.max(objects[0][2]-5, objects[0][4]/2+20);
                                objects[states[53]][states[54]+2]=(short) Math.min(objects[states[53]][states[54]+2]+3, state[4]-objects[states[53]][states[54]+4]/2);
                            }
                            // In mode 5 each hit costs 5 from objects[0][9] and sets
                            // objects[0][17] to 5. Other modes lose 5 from objects[0][8] only
                            // while bit 32 is clear, then set the bit and objects[0][17]. setState
                            // keeps bit 32, so later hits here skip the loss.
                            if( (objects[0][0]&0xf)==5){
                                objects[0][9]-=5;
                                objects[0][17]=5;
                            }else
                                if(((objects[0][0]&32)==0)){
                                objects[0][8]-=5;
                                objects[0][0]|=32;
                                objects[0][17]=5;
                            }
                            objects[0][7]=0;
                            break;
                            
                        // Rows 3, 4, 5, 8 and 10 knock the object 10 px away from the other's x.
                        // When the x values are equal, facing frames below 4 are pushed left and
                        // the rest right. Only bit 8 of the code survives.
                        case 3:
                        case 4:
                        case 5:
                        case 8:
                        case 10:
                            if(objects[0][1]-objects[states[53]][states[54]+1]<0){
                                objects[0][1]-=10;
                                objects[0][7]&=8;
                            }else if(objects[0][1]-objects[states[53]][states[54]+1]>0){
                                objects[0][1]+=10;
                                objects[0][7]&=8;
                            }else{
                                if(objects[0][6]<4){
                                    objects[0][1]-=10;
                                    objects[0][7]&=8;
                                }else{
                                    objects[0][1]+=10;
                                    objects[0][7]&=8;
                                }
                            }
                            // Modes 5 and 6 lose from objects[0][9]. Other modes set bit 32, reset
                            // the pose and lose 5 from objects[0][8] on every such contact,
                            // without the bit 32 check that row 2 uses.
                            if( (objects[0][0]&0xf)==5||(objects[0][0]&0xf)==6){  
                                objects[0][9]-=5; 
                            }else{
                                objects[0][0]|=32;
                                objects[0][5]=0;
                                objects[0][8]-=5;
                            }
                            
                            break;
                        case 7:
                            
                            // Row 7 in mode 5 sets the other's status to 2 and costs 5 from
                            // objects[0][9]. In other modes it acts like row 2, with a 2 px step
                            // for the other.
                            if((objects[0][0]&0xf)==5){
                                objects[states[53]][states[54]]=2;  
                                objects[0][9]-=5;
                            }else{
                                
                                if(objects[states[53]][states[54]+2]<=objects[0][2]){
                                    objects[0][2]=(short) Math.min(objects[0][2]+5, state[4]-objects[0][4]/2);
                                    objects[states[53]][states[54]+2]=(short) Math.max(objects[states[53]][states[54]+2]-2, objects[states[53]][states[54]+4]/2+20);
                                }else{
                                    objects[0][2]=(short) Math.max(objects[0][2]-5, objects[0][4]/2+20);
                                    objects[states[53]][states[54]+2]=(short) Math.min(objects[states[53]][states[54]+2]+2, state[4]-objects[states[53]][states[54]+4]/2);
                                }
                                    if(((objects[0][0]&32)==0)){
                                        
                                        objects[0][8]-=5;
                                        objects[0][0]|=32;
                                        objects[0][17]=5;
                                    }
                                    objects[0][7]=0;
                                
                            }break;
                            
                            
                        case 11:   
                            
                             // Row 11 reacts only to status 2 or 3. The object is pushed 5 px and
                             // loses 10 if bit 32 is clear. The status then becomes 4, so the
                             // entry is handled once.
                             if(objects[states[53]][states[54]]>1&&objects[states[53]][states[54]]<4){
                                
                                if(objects[states[53]][states[54]+2]<=objects[0][2]){
                                    objects[0][2]=(short) Math.min(objects[0][2]+5, state[4]-objects[0][4]/2);
                                  
                                }else{
                                    objects[0][2]=(short) Math.max(objects[0][2]-5, objects[0][4]/2+50);
                                }
                                if(((objects[0][0]&32)==0)){
                                        objects[0][8]-=10;
                                        objects[0][0]|=32;
                                        objects[0][17]=5;
                                }
                                
                                objects[states[53]][states[54]]=4;
                                objects[0][7]=0;
                            }
                            break;
                            
                            
                        // Row 9 acts like row 2 with larger margins: 68 px for the other's upward
                        // limit and 50 for the object's.
                        case 9:
                            if(objects[states[53]][states[54]+2]<=objects[0][2]){
                                    objects[0][2]=(short) Math.min(objects[0][2]+5, state[4]-objects[0][4]/2);
                                    objects[states[53]][states[54]+2]=(short) Math.max(objects[states[53]][states[54]+2]-3, objects[states[53]][states[54]+4]/2+68);
                            }else{
                                objects[0][2]=(short) Math.max(objects[0][2]-5, objects[0][4]/2+50);
                                objects[states[53]][states[54]+2]=(short) Math.min(objects[states[53]][states[54]+2]+3, state[4]-objects[states[53]][states[54]+4]/2);
                            }
                            if(((objects[0][0]&32)==0)){
                                objects[0][8]-=5;
                                objects[0][0]|=32;
                                objects[0][17]=5;
                            }
                            objects[0][7]=0;
                            break;
                        // Row 6 bounces. On the axis where the centres are farther apart, the
                        // other's matching cell is negated: +11 across or +12 down. Equal
                        // distances negate both. Centres 10 apart across and 4 apart down flip
                        // only +11. Push and damage then follow rows 3 to 10 with a 4 px step.
                        case 6:
                            if(Math.abs(objects[0][1]-objects[states[53]][states[54]+1])>Math.abs(objects[0][2]-objects[states[53]][states[54]+2]))
                                objects[states[53]][states[54]+11]= (short) -objects[states[53]][states[54]+11];
                            else if(Math.abs(objects[0][1]-objects[states[53]][states[54]+1])<Math.abs(objects[0][2]-objects[states[53]][states[54]+2]))
                                objects[states[53]][states[54]+12]= (short) -objects[states[53]][states[54]+12];
                            else{
                                objects[states[53]][states[54]+11]= (short) -objects[states[53]][states[54]+11];
                                objects[states[53]][states[54]+12]= (short) -objects[states[53]][states[54]+12];
                            }
                            if(objects[0][1]-objects[states[53]][states[54]+1]<0){
                                objects[0][1]-=4;
                                objects[0][7]&=8;
                            }else if(objects[0][1]-objects[states[53]][states[54]+1]>0){
                                objects[0][1]+=4;
                                objects[0][7]&=8;
                            }else{
                                if(objects[0][6]<4){
                                    objects[0][1]-=4;
                                    objects[0][7]&=8;
                                }else{
                                    objects[0][1]+=4;
                                    objects[0][7]&=8;
                                }
                            }
                            if( (objects[0][0]&0xf)==5||(objects[0][0]&0xf)==6){  
                                objects[0][9]-=5; 
                            }else{
                                objects[0][0]|=32;
                                objects[0][5]=0;
                                objects[0][8]-=5;
                            }
                        default: break;
                    }
                }
            }
        }
        // This check runs after all branches. Zero or less replaces the whole mode word with 10,
        // dropping bits 0x10, 0x20 and 0x40.
        if(objects[0][8]<=0){
            objects[0][0]=10;
            
        }
    }
    
    /**
     * Keeps only bits 0x10, 0x20 and 0x40 of the mode word and ORs in s, so s must fit the low
     * nibble: 0x23 with setState(4) becomes 0x24. flags[5] is refreshed on every change.
     * moveByState and the dash read it to choose between scrolling and moving.
     */
    void setState(int s){
        objects[0][0]&=0x70;
        objects[0][0]|=s; 
        flags[5]=game.hasActiveEntries();
    }
    
    /**
     * Kinds: 0 is one shot aimed by the facing, 1 the charged shot in row 18, 2 a three-shot
     * spread, 3 one mode 7 shot, and 4 a forward and upward pair. Row 13 slots sit at i*12. A slot
     * is taken only when its status is 0 and the live count objects[0][19] is under
     * objects[0][20].
     */
    void spawn(int typeOwn){
        switch(typeOwn){
            case 0:
                // Only the first free slot is tried. The break after the registration search ends
                // the loop whether or not an entry was found.
                for(i=0;i<12;i++){
                    if(objects[13][i*12]==0&&objects[0][19]<objects[0][20]){
                        // Frames 1 and 7 fire upward (step 0,-1, field +7 = 1) from 4 px right or
                        // left of centre and 13 px up. Frame 2 fires right and frame 6 left. In
                        // mode 8, frame 2 fires from +13,+2 instead of +10,+3.
                        switch(objects[0][6]){
                            case 1:
                                objects[13][i*12+1]=objects[13][i*12+3]=(short) (objects[0][1]+4);
                                objects[13][i*12+2]=objects[13][i*12+4]=(short) (objects[0][2]-13);
                                objects[13][i*12+5]=0;
                                objects[13][i*12+6]=-1;
                                objects[13][i*12+7]=1; 
                                objects[13][i*12+8]=6;
                                objects[13][i*12+9]=0;
                                objects[13][i*12+10]=2;
                                objects[13][i*12+11]=2;
                                break;
                            case 2:
                                if((objects[0][0]&0xf)!= 8){
                                    objects[13][i*12+1]=objects[13][i*12+3]=(short) (objects[0][1]+10);
                                    objects[13][i*12+2]=objects[13][i*12+4]=(short) (objects[0][2]+3);
                                }else{
                                    objects[13][i*12+1]=objects[13][i*12+3]=(short) (objects[0][1]+13);
                                    objects[13][i*12+2]=objects[13][i*12+4]=(short) (objects[0][2]+2);
                                }
                                objects[13][i*12+5]=1;
                                objects[13][i*12+6]=0;
                                objects[13][i*12+7]=0; 
                                objects[13][i*12+8]=6;
                                objects[13][i*12+9]=0;
                                objects[13][i*12+10]=2;
                                objects[13][i*12+11]=2;
                                break;
                            case leftFrame:
                                objects[13][i*12+1]=objects[13][i*12+3]=(short) (objects[0][1]+ -11);
                                objects[13][i*12+2]=objects[13][i*12+4]=(short) (objects[0][2]+3);
                                objects[13][i*12+5]=-1;
                                objects[13][i*12+6]=0;
                                objects[13][i*12+7]=0;
                                objects[13][i*12+8]=6;
                                objects[13][i*12+9]=0;
                                objects[13][i*12+10]=2;
                                objects[13][i*12+11]=2;
                                break;
                            case leftFrame+1:
                                objects[13][i*12+1]=objects[13][i*12+3]=(short) (objects[0][1]+ -4);
                                objects[13][i*12+2]=objects[13][i*12+4]=(short) (objects[0][2]-13);
                                objects[13][i*12+5]=0;
                                objects[13][i*12+6]=-1;
                                objects[13][i*12+7]=1;
                                objects[13][i*12+8]=6;
                                objects[13][i*12+9]=0;
                                objects[13][i*12+10]=2;
                                objects[13][i*12+11]=2;
                                break;
                        }
                        
                        // The start point of the newest shot is kept in state[17] and state[18].
                        state[17]=objects[13][i*12+3];
                        state[18]=objects[13][i*12+4];
                        
                        // Registration takes the first zero entry of the 30 in states[23..52] and
                        // writes 0xa0+i. Only then is the status set to 1 and the count raised.
                        // With every entry taken, the slot's cells are written but the slot stays
                        // free.
                        for(free=23;free<53;free++){
                            if(states[free]==0){
                                states[free]=(byte) (0xa0+i);
                                
                                objects[13][i*12]=1;
                                
                                flags[6]=true;
                                objects[0][19]++;
                                break;
                            }
                        }
                        break;
                    }
                }break;
                
                
                // Row 18 is marked active even when no case below sets a path, and the shot is not
                // counted in objects[0][19]. Cells 1..4 hold the start and cells 5 and 6 an end
                // point: state[3]+8 rightward, -(state[3]+8) leftward, -(state[4]+8) upward. Cell
                // 7 is 1 for the upward path.
                case 1:
                    objects[18][0]=1;
                        switch(objects[0][0]&0xf){
                          case 0:
                          case 1:
                          case 2:
                          case 4:
                            switch(objects[0][6]){
                                  case rightFrame-1:
                                      objects[18][1]=objects[18][3]=objects[18][5]= (short) (objects[0][1]+4);
                                      objects[18][2]=objects[18][4]=(short) (objects[0][2]-13);
                                      objects[18][6]= (short)(-state[4]-8);
                                      objects[18][7]=1;
                                      objects[18][8]=0;
                                      break;
                                  case idleFrame-1:
                                      objects[18][1]=objects[18][3]= (short) (objects[0][1]+10);
                                      objects[18][2]=objects[18][4]=objects[18][6]=(short) (objects[0][2]+3);
                                      objects[18][5]=(short) (state[3]+8);
                                      objects[18][7]=0;
                                      objects[18][8]=0;
                                      break;
                                  case leftFrame:
                                      objects[18][1]=objects[18][3]= (short) (objects[0][1]+ -11);
                                      objects[18][2]=objects[18][4]=objects[18][6]=(short) (objects[0][2]+3);
                                      objects[18][5]=(short) (-state[3]-8);
                                      objects[18][7]=0;
                                      objects[18][8]=0;
                                      break;
                                  case leftFrame+1:
                                      objects[18][1]=objects[18][3]=objects[18][5]= (short) (objects[0][1]+ -4);
                                      objects[18][2]=objects[18][4]=(short) (objects[0][2]  -13);
                                      objects[18][6]= (short)(-state[4]-8);
                                      objects[18][7]=1;
                                      objects[18][8]=0;
                                      break;
                            }
                            
                            // objects[0][10] is reset for every mode in which the charged shot is
                            // fired on foot or in mode 7, but not in modes 5 and 8.
                            objects[0][10]=0;
                            break;
                          // Mode 7 picks the muzzle by pose: 0 fires from +10,+3 and 3 from
                          // +13,+2, both rightward. Any other pose leaves the path cells
                          // unchanged.
                          case 7:
                            if(objects[0][5]==0){
                                objects[18][1]=objects[18][3]= (short) (objects[0][1]+10);
                                objects[18][2]=objects[18][4]=objects[18][6]=(short) (objects[0][2]+3);
                                objects[18][5]=(short) (state[3]+8);
                                objects[18][7]=0;
                                objects[18][8]=0;
                            }else if(objects[0][5]==3){
                                objects[18][1]=objects[18][3]= (short) (objects[0][1]+13);
                                objects[18][2]=objects[18][4]=objects[18][6]=(short) (objects[0][2]+2);
                                objects[18][5]=(short) (state[3]+8);
                                objects[18][7]=0;
                                objects[18][8]=0;
                            }
                            objects[0][10]=0;
                            break;
                          // Modes 5 and 8 always fire rightward from +13,+2.
                          case 5:
                          case 8:
                              objects[18][1]=objects[18][3]= (short) (objects[0][1]+13);
                              objects[18][2]=objects[18][4]=objects[18][6]=(short) (objects[0][2]+2);
                              objects[18][5]=(short) (state[3]+8);
                              objects[18][7]=0;
                              objects[18][8]=0;
                            break;
                        }
                        
                    break;
                      
                    // state[47] cycles 0, 1, 2 per spread, and each of the three shots takes its
                    // vertical step from a table rotated by it. Each spread therefore has one shot
                    // each with 0, 1 and -1; with state[47]=1 they get 1, 0 and -1. Each shot
                    // takes the first free slot under the cap and gets status 9.
                    case 2:
                        state[47]=(state[47]+1)%3;
                        for(attacking=0;attacking<3;attacking++){
                            for(i=0;i<12;i++){
                                if(objects[13][i*12]==0&&objects[0][19]<objects[0][20]){
                                    objects[13][i*12+1]=objects[13][i*12+3]=(short) (objects[0][1]+10);
                                    objects[13][i*12+2]=objects[13][i*12+4]=(short) (objects[0][2]+3);
                                    objects[13][i*12+5]=1;
                                    
                                    objects[13][i*12+7]=0; 
                                    objects[13][i*12+8]=6;
                                    objects[13][i*12+9]=0;
                                    objects[13][i*12+10]=2;
                                    objects[13][i*12+11]=2;
                                    switch(attacking){
                                        case 0:
                                            switch(state[47]){
                                                case 0: objects[13][i*12+6]=0;
                                                    break;
                                                case 1: objects[13][i*12+6]=1;
                                                    break;
                                                case 2: objects[13][i*12+6]=-1;
                                                    break;
                                            }
                                            break;
                                        case 1:
                                            switch(state[47]){
                                                case 0: objects[13][i*12+6]=-1;
                                                    break;
                                                case 1: objects[13][i*12+6]=0;
                                                    break;
                                                case 2: objects[13][i*12+6]=1;
                                                    break;
                                            }
                                            break;
                                        case 2:
                                            switch(state[47]){
                                                case 0: objects[13][i*12+6]=1;
                                                    break;
                                                case 1: objects[13][i*12+6]=-1;
                                                    break;
                                                case 2: objects[13][i*12+6]=0;
                                                    break;
                                            }
                                            break;
                                    }
                                    
                                    for(free=23;free<53;free++){
                                        if(states[free]==0){
                                            states[free]=(byte) (0xa0+i);
                                            
                                            objects[13][i*12]=9;
                                            
                                            objects[0][19]++;
                                            break;
                                        }
                                    }
                                    // Leaves the slot search once this shot is registered. The
                                    // next shot restarts at slot 0, skipping this one because its
                                    // status is no longer 0.
                                    if(objects[13][i*12]==9) break;
                                }
                            }
                        }
                        break;
                        
                    // One shot for mode 7 with status 17. Pose 0 fires from +10,+3 with fields +10
                    // and +11 set to 3,3; pose 3 fires from +13,+2 with 3,2.
                    case 3:
                        for(i=0;i<12;i++){
                            if(objects[13][i*12]==0&&objects[0][19]<objects[0][20]){
                                
                                if(objects[0][5]==0){
                                    objects[13][i*12+1]=objects[13][i*12+3]=(short) (objects[0][1]+10);
                                    objects[13][i*12+2]=objects[13][i*12+4]=(short) (objects[0][2]+3);
                                    objects[13][i*12+5]=1;
                                    objects[13][i*12+6]=0;
                                    objects[13][i*12+7]=0;
                                    objects[13][i*12+8]=6;
                                    objects[13][i*12+9]=0;
                                    objects[13][i*12+10]=3;
                                    objects[13][i*12+11]=3;
                                }else if(objects[0][5]==3){
                                    objects[13][i*12+1]=objects[13][i*12+3]=(short) (objects[0][1]+13);
                                    objects[13][i*12+2]=objects[13][i*12+4]=(short) (objects[0][2]+2);
                                    objects[13][i*12+5]=1;
                                    objects[13][i*12+6]=0;
                                    objects[13][i*12+7]=0;
                                    objects[13][i*12+8]=6;
                                    objects[13][i*12+9]=0;
                                    objects[13][i*12+10]=3;
                                    objects[13][i*12+11]=2;
                                }
                                
                                state[17]=objects[13][i*12+3];
                                state[18]=objects[13][i*12+4];
                                
                                for(free=23;free<53;free++){
                                    if(states[free]==0){
                                        states[free]=(byte) (0xa0+i);
                                        
                                        objects[13][i*12]=17;
                                        
                                        flags[6]=true;
                                        objects[0][19]++;
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    // Two shots per call: a forward one from +8,+3 and an upward one from -12,-5
                    // with field +7 = 1. state[47] flips between 0 and 1 each call and decides
                    // which is written first, and so takes the lower free slot. Unlike kinds 0 and
                    // 3, flags[6] and state[17..18] are not touched.
                    case 4:
                        state[47]=(state[47]+1)&1;
                        for(attacking=0;attacking<2;attacking++){
                            for(i=0;i<12;i++){
                                if(objects[13][i*12]==0&&objects[0][19]<objects[0][20]){
                                    objects[13][i*12+8]=6;
                                    objects[13][i*12+9]=0;
                                    objects[13][i*12+10]=2;
                                    objects[13][i*12+11]=2;
                                    
                                    switch(attacking){
                                        case 0:
                                            if(state[47]==0){
                                                objects[13][i*12+1]=objects[13][i*12+3]=(short) (objects[0][1]+8);
                                                objects[13][i*12+2]=objects[13][i*12+4]=(short) (objects[0][2]+3);
                                                objects[13][i*12+5]=1;
                                                objects[13][i*12+6]=0;
                                                objects[13][i*12+7]=0;
                                            }else{
                                                objects[13][i*12+1]=objects[13][i*12+3]=(short) (objects[0][1]+ -12);
                                                objects[13][i*12+2]=objects[13][i*12+4]=(short) (objects[0][2]+ -5);
                                                objects[13][i*12+5]=0;
                                                objects[13][i*12+6]= (short)(-1);
                                                objects[13][i*12+7]=1;
                                            }
                                            break;
                                        case 1:
                                            if(state[47]==0){
                                                objects[13][i*12+1]=objects[13][i*12+3]=(short) (objects[0][1]+ -12);
                                                objects[13][i*12+2]=objects[13][i*12+4]=(short) (objects[0][2]+ -5);
                                                objects[13][i*12+5]=0;
                                                objects[13][i*12+6]= (short)(-1);
                                                objects[13][i*12+7]=1;
                                            }else{
                                                objects[13][i*12+1]=objects[13][i*12+3]=(short) (objects[0][1]+8);
                                                objects[13][i*12+2]=objects[13][i*12+4]=(short) (objects[0][2]+3);
                                                objects[13][i*12+5]=1;
                                                objects[13][i*12+6]=0;
                                                objects[13][i*12+7]=0;
                                            }
                                            break;
                                    }
                                    
                                    for(free=23;free<53;free++){
                                        if(states[free]==0){
                                            states[free]=(byte) (0xa0+i);
                                            
                                            // 33 is 32|1; like 9 and 17 its low three bits are 1,
                                            // the same as kind 0's status.
                                            objects[13][i*12]=33;
                                            
                                            objects[0][19]++;
                                            break;
                                        }
                                    }
                                    if(objects[13][i*12]==33) break;
                                }
                            }
                        }
                        break;
                }
    }
    
    
    /**
     * Takes one 2 px step for code 2 or 6; other codes do nothing. Rightward with flags[5] false,
     * x moves up to 45 and then the world scrolls instead: x=44 goes to 45, and the next step
     * keeps x at 45 and advances state[8], state[9] and the other objects. With flags[5] true it
     * walks on to state[3] less half the width. Leftward it stops at half the width.
     */
    private void moveByState(){
        switch(objects[0][7]&7){
            case 2:
                // The step shares objects[0][15] with the dash countdown, which is why every entry
                // to mode 3 sets that cell to 8 first.
                objects[0][15]=2;
                if(!flags[5]&&objects[0][1]>=45){ 
                     for(i=0;i<12;i++){
                        if(objects[13][i*12]!=0){
                            if(objects[13][i*12+7]==1) objects[13][i*12+9]+=objects[0][15];
                        }
                    }
                     if(objects[1][20]!=0)
                         objects[1][21]-=objects[0][15];
                     if(objects[1][0]!=0&&states[4]==1)
                         objects[1][1]-=objects[0][15];
                    state[8]+=objects[0][15]; 
                    state[9]+=objects[0][15];
                    if(state[9]>32){
                        game.refreshBackground(states[4],1); 
                        state[9]-=32; 
                    }
                }else if(!flags[5])
                    objects[0][1]=(short) Math.min(45,objects[0][1]+objects[0][15]);
                else
                    objects[0][1]=(short) Math.min(state[3]-objects[0][3]/2, objects[0][1]+objects[0][15]);
                
                break;
            case 6:
                objects[0][15]=2;
                objects[0][1]=(short) Math.max(objects[0][3]/2, objects[0][1]-objects[0][15]);
                
                break;
        }
    }
    
}
