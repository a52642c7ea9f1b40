#!/usr/bin/env python3
"""Build step (Maven's generate-sources): what Gradle's Android plugin would do, done with Debian's aapt.

1. Unpacks the AARs that Maven copied to target/aars: their classes go to target/classes, their res/ to
   target/aar-res after the fixes aapt1 (API 29) needs.
2. Links the app's res with the libraries' res (aapt package): target/resources.ap_ and the R classes of
   the app and of every library package that has resources.
3. Lays the sources to compile into target/sources: src/main/java and stubs/ less the excluded patterns
   (argument 2, comma-separated globs), and the R classes.
4. Writes com/android/tools/test_config.properties for Robolectric.
Usage: android_prepare.py <project dir> <excluded globs>
"""
import fnmatch, glob, os, re, shutil, subprocess, sys, zipfile

base = os.path.abspath(sys.argv[1])
excluded = [p.strip() for p in (sys.argv[2] if len(sys.argv) > 2 else '').split(',') if p.strip()]
target = os.path.join(base, 'target')
framework = '/usr/share/android-framework-res/framework-res.apk'
manifest = os.path.join(base, 'src/main/AndroidManifest.xml')
app_res = os.path.join(base, 'src/main/res')
gen_r = os.path.join(target, 'generated-sources/r')
res_apk = os.path.join(target, 'resources.ap_')


def api_of(folder):
    m = re.search(r'-v(\d+)(?:$|-)', folder)
    return int(m.group(1)) if m else 0


def defined(res_dir, folders):
    """(type, name) of every resource the given folders define."""
    names = set()
    for folder in folders:
        kind = folder.split('-')[0]
        for f in glob.glob(os.path.join(res_dir, folder, '*')):
            if kind == 'values':
                text = open(f, encoding='utf-8').read()
                for tag, attrs in re.findall(r'<(\w[\w-]*)\s([^>]*?)/?>', text):
                    n = re.search(r'\bname="([^"]+)"', attrs)
                    if not n or tag in ('attr', 'enum', 'flag') or ':' in n.group(1):
                        continue
                    t = re.search(r'\btype="([^"]+)"', attrs) if tag == 'item' else None
                    names.add((t.group(1) if t else tag.replace('-array', 'array').replace('string-array', 'array'),
                               n.group(1)))
            else:
                names.add((kind, os.path.basename(f).split('.')[0]))
    return names


PLACEHOLDER = {'color': '<color name="%s">#FF808080</color>', 'dimen': '<dimen name="%s">0dp</dimen>',
               'string': '<string name="%s"></string>', 'bool': '<bool name="%s">false</bool>',
               'integer': '<integer name="%s">0</integer>', 'style': '<style name="%s"/>',
               'drawable': '<drawable name="%s">#00000000</drawable>'}


def fix_library_res(src, dst):
    """Copies one library's res/ into dst with the changes aapt1 against API 29 needs."""
    folders = sorted(os.listdir(src))
    kept = [f for f in folders if api_of(f) < 30]
    dropped = [f for f in folders if api_of(f) >= 30]
    missing = defined(src, dropped) - defined(src, kept)
    macros = {}
    for f in glob.glob(os.path.join(src, 'values*/*.xml')):
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()):
            macros[name] = value
    for folder in kept:
        os.makedirs(os.path.join(dst, folder))
        for f in glob.glob(os.path.join(src, folder, '*')):
            out = os.path.join(dst, folder, os.path.basename(f))
            if not f.endswith('.xml'):
                shutil.copy(f, out)
                continue
            text = open(f, encoding='utf-8').read()
            text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
            text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
            text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"', r'<attr name="\1"', text)
            text = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
            text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
            text = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', text)
            text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
            if folder.startswith('layout'):
                text = text.replace('"@id/', '"@+id/')
            open(out, 'w', encoding='utf-8').write(text)
    if missing:
        os.makedirs(os.path.join(dst, 'values'), exist_ok=True)
        items = '\n'.join(PLACEHOLDER[t] % n for t, n in sorted(missing) if t in PLACEHOLDER)
        open(os.path.join(dst, 'values', 'zz_dropped_placeholders.xml'), 'w').write(
            '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % items)


def unpack_aars():
    res_dirs, packages = [], []
    classes = os.path.join(target, 'classes')
    os.makedirs(classes, exist_ok=True)
    for aar in sorted(glob.glob(os.path.join(target, 'aars', '*.aar'))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(target, 'aar', name)
        if not os.path.isdir(out):
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        z.extractall(classes)
            if os.path.isdir(os.path.join(out, 'res')):
                fix_library_res(os.path.join(out, 'res'), os.path.join(out, 'res-fixed'))
        rtxt = os.path.join(out, 'R.txt')
        if os.path.isdir(os.path.join(out, 'res-fixed')):
            res_dirs.append(os.path.join(out, 'res-fixed'))
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            packages.append(re.search(r'package="([^"]+)"', open(os.path.join(out, 'AndroidManifest.xml')).read()).group(1))
    return res_dirs, packages


def link(res_dirs, packages):
    shutil.rmtree(gen_r, ignore_errors=True)
    os.makedirs(gen_r)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-crunch', '--no-version-vectors',
           '-M', manifest, '-I', framework, '-J', gen_r, '-F', res_apk,
           '--extra-packages', ':'.join(sorted(set(packages)))]
    for d in [app_res, os.path.join(base, 'stubs/res')] + res_dirs:
        if os.path.isdir(d):
            cmd += ['-S', d]
    subprocess.run(cmd, check=True)
    # core's code reads ColorStateListItem_android_lStar, an API 31 attribute dropped above
    for r in glob.glob(os.path.join(gen_r, '**', 'R.java'), recursive=True):
        text = open(r, encoding='utf-8').read()
        if 'ColorStateListItem_lStar' in text and 'ColorStateListItem_android_lStar' not in text:
            text = re.sub(r'(public static final int ColorStateListItem_lStar\s*=\s*\d+;)',
                          r'\1\n        public static final int ColorStateListItem_android_lStar=ColorStateListItem_lStar;', text, 1)
            open(r, 'w', encoding='utf-8').write(text)


def lay_sources():
    out = os.path.join(target, 'sources')
    shutil.rmtree(out, ignore_errors=True)
    for root in ('src/main/java', 'stubs', 'target/generated-sources/r'):
        top = os.path.join(base, root)
        for dirpath, _, files in os.walk(top):
            for f in files:
                if not f.endswith(('.kt', '.java')):
                    continue
                rel = os.path.relpath(os.path.join(dirpath, f), top)
                if any(fnmatch.fnmatch(rel, p) for p in excluded):
                    continue
                os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
                os.symlink(os.path.join(dirpath, f), os.path.join(out, rel))


def test_config():
    folder = os.path.join(target, 'generated-test-resources', 'com', 'android', 'tools')
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=lorsalio.spendcontrol\n'
                % (manifest, res_apk))


link(*unpack_aars())
lay_sources()
test_config()
