/*
 * Block for the railway table. It carries a LIT state flag and creates a RailwayTableBlockEntity
 * for each placed table. It ticks that entity only on the server, through
 * RailwayTableBlockEntity.serverTick. When a player uses it without an item, it opens the entity's
 * menu.
 */
package x64test.railway;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The railway table block. Its block entity does the crafting; LIT shows while it burns coal.
 */
public class RailwayTableBlock extends BaseEntityBlock {
    /**
     * simpleCodec builds the codec from the Properties constructor alone, so the block has no
     * extra fields to encode.
     */
    public static final MapCodec<RailwayTableBlock> CODEC = simpleCodec(RailwayTableBlock::new);
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public RailwayTableBlock(Properties properties) {
        super(properties);
        // Tables start unlit; stateDefinition already holds LIT here because the base constructor
        // builds it through createBlockStateDefinition.
        registerDefaultState(stateDefinition.any().setValue(LIT, false));
    }

    @Override
    protected MapCodec<RailwayTableBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new RailwayTableBlockEntity(pos, state);
    }

    /**
     * Only the server ticks the table; the client learns its state from the server.
     */
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // createTickerHelper returns the ticker only when the requested type is the table's
        // registered block entity type, and null otherwise.
        return level.isClientSide()
                ? null
                : createTickerHelper(type, RailwayTableContent.RAILWAY_TABLE_BLOCK_ENTITY, RailwayTableBlockEntity::serverTick);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The menu opens only on the server, and only if a table entity sits at the position; both
        // sides still return SUCCESS, so the use counts as handled.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof RailwayTableBlockEntity table) {
            player.openMenu(table);
        }
        return InteractionResult.SUCCESS;
    }
}
