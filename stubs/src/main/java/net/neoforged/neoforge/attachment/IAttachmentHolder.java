// Stand-in for NeoForge's IAttachmentHolder: what attachments are kept on (here, players).
package net.neoforged.neoforge.attachment;

public interface IAttachmentHolder {}
