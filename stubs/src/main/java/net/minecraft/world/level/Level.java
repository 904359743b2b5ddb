// Stand-in for the host (Minecraft 26.1): holds only what the mod uses.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * A world of blocks, block entities and entities, held in maps; unset positions are air.
 */
public abstract class Level {
	private final boolean isClientSide;
	private final Map<BlockPos, BlockState> blocks = new HashMap<>();
	private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
	private final Map<Integer, Entity> entities = new LinkedHashMap<>();
	private final List<SoundEvent> playedSounds = new ArrayList<>();

	protected Level(boolean isClientSide) {
		this.isClientSide = isClientSide;
	}

	public abstract FeatureFlagSet enabledFeatures();

	public boolean isClientSide() {
		return isClientSide;
	}

	public BlockState getBlockState(BlockPos pos) {
		return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
	}

	/**
	 * Sets a block; an entity block gets its block entity when placed, other blocks lose theirs.
	 */
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		// The game uses flags to choose neighbor updates and client syncing, and returns false
		// when nothing changed or the position is outside the world; this stub ignores flags,
		// notifies nothing and always returns true.
		blocks.put(pos, state);
		BlockEntity present = blockEntities.get(pos);
		if (present != null && present.getBlockState().getBlock() != state.getBlock()) {
			blockEntities.remove(pos);
			present = null;
		}
		if (present != null) {
			present.setBlockState(state);
		} else if (state.getBlock() instanceof EntityBlock block) {
			BlockEntity created = block.newBlockEntity(pos, state);
			created.setLevel(this);
			blockEntities.put(pos, created);
		}
		return true;
	}

	public BlockEntity getBlockEntity(BlockPos pos) {
		return blockEntities.get(pos);
	}

	protected void tickBlockEntities() {
		for (BlockEntity blockEntity : List.copyOf(blockEntities.values())) {
			tickBlockEntity(blockEntity);
		}
	}

	@SuppressWarnings("unchecked")
	private <T extends BlockEntity> void tickBlockEntity(T blockEntity) {
		BlockState state = getBlockState(blockEntity.getBlockPos());
		if (state.getBlock() instanceof EntityBlock block) {
			BlockEntityTicker<T> ticker = block.getTicker(this, state, (BlockEntityType<T>) blockEntity.getType());
			if (ticker != null) {
				ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
			}
		}
	}

	/**
	 * True when the box overlaps no block that has collision; each such block fills its cube.
	 */
	public boolean noBlockCollision(Entity entity, AABB box) {
		for (int x = (int) Math.floor(box.minX); x < box.maxX; x++) {
			for (int y = (int) Math.floor(box.minY); y < box.maxY; y++) {
				for (int z = (int) Math.floor(box.minZ); z < box.maxZ; z++) {
					BlockState state = getBlockState(new BlockPos(x, y, z));
					if (state.getBlock().hasCollision() && box.intersects(new AABB(x, y, z, x + 1, y + 1, z + 1))) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Sky light is full under open sky and none below a solid block; no block here emits light.
	 */
	public int getBrightness(LightLayer layer, BlockPos pos) {
		if (layer == LightLayer.BLOCK) {
			return 0;
		}
		boolean covered = blocks.entrySet().stream().anyMatch(entry -> entry.getKey().getX() == pos.getX()
				&& entry.getKey().getZ() == pos.getZ() && entry.getKey().getY() > pos.getY() && entry.getValue().getBlock().hasCollision());
		return covered ? 0 : 15;
	}

	public boolean addFreshEntity(Entity entity) {
		// The game refuses an entity whose UUID is already present and returns false; this stub
		// replaces any entry with the same id and always returns true.
		entities.put(entity.getId(), entity);
		return true;
	}

	public void removeEntity(Entity entity) {
		entities.remove(entity.getId());
	}

	public Entity getEntity(int id) {
		return entities.get(id);
	}

	public Entity getEntity(UUID uuid) {
		return entities.values().stream().filter(entity -> entity.getUUID().equals(uuid)).findFirst().orElse(null);
	}

	protected List<Entity> entities() {
		return List.copyOf(entities.values());
	}

	public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
		// The game sends the sound to nearby players; this stub only records it for
		// getPlayedSounds.
		playedSounds.add(sound);
	}

	public List<SoundEvent> getPlayedSounds() {
		return playedSounds;
	}
}
